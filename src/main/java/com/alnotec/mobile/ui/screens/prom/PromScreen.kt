/*
 * Shows the industrial meters from PromViewModel's uiState, where the single selected meter drives
 * the input row at the bottom. Loading runs again whenever fsbdvcode, chiefname or promFilterSql
 * changes, and keyed effects turn the state's message and error into a snackbar. A reading is
 * checked by validateReading: a warning opens a dialog whose "Сохранить" calls confirmSaveReading,
 * and an invalid result is written back as the state's error. The camera and scanner buttons set
 * photoWcode with capturing, or scanTarget, and the overlays at the end of PromScreen are shown
 * while those hold values. handleScanResult and savePhoto store their result, show a snackbar
 * through the shared message states and hide it through hideAfterDelay.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.usecase.ReadingValidation
import com.alnotec.mobile.ui.components.HelpIconButton
import com.alnotec.mobile.ui.components.SnackbarType
import com.alnotec.mobile.ui.components.SprnSnackbar
import com.alnotec.mobile.ui.components.sendPrecheckDialog
import com.alnotec.mobile.ui.components.sendProgressDialog
import com.alnotec.mobile.ui.theme.AccentColor
import com.alnotec.mobile.ui.theme.PrimaryColor
import com.alnotec.mobile.util.PhotoFiles
import com.alnotec.mobile.util.PhotoStamper
import com.alnotec.mobile.util.voice.rememberVoiceInputState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.alnotec.mobile.ui.screens.meterscan.MeterScanScreen
import com.alnotec.mobile.ui.screens.photo.MeterPhotoCaptureScreen
import com.alnotec.mobile.ui.screens.nasel.NaselResultHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Industrial meters of one inspector: the list, the reading input for the selected meter and
 * sending. The camera button photographs the selected meter in the app and stores the photo on
 * its industrial row (onOpenPhoto's photo screen stores population photos only, so it stays
 * unused); the other Int callbacks open the meter card and the subscriber card;
 * promFilterSql is the filter handed back by the prom filter screen, consumed through
 * onFilterConsumed.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun PromScreen(
    fsbdvcode: String,
    chiefname: String,
    onBack: () -> Unit,
    onHelp: () -> Unit,
    onOpenPhoto: (Int) -> Unit,
    onOpenCardWcount: (Int) -> Unit,
    onOpenCardAbon: (Int) -> Unit,
    onFilter: () -> Unit,
    promFilterSql: String?,
    onFilterConsumed: () -> Unit,
    viewModel: PromViewModel = koinViewModel(),
) {
    // state is kept as a State object and read through .value at each use, so every read takes
    // part in recomposition.
    val state = viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // The settings flows start from initial values, so the scanner button shows and the mic stays
    // hidden until the stored settings arrive.
    val settings = koinInject<SettingsRepository>()
    val scannerEnabled by settings.scannerEnabledFlow.collectAsState(initial = true)
    val voiceInputEnabled by settings.voiceInputFlow.collectAsState(initial = false)
    val listState = rememberLazyListState()
    // Text, type and visibility of the one snackbar are shared by the effects, the scan result and
    // the photo save, so the latest writer wins.
    val messageText = remember { mutableStateOf<String?>(null) }
    val snackbarType = remember { mutableStateOf(SnackbarType.SUCCESS) }
    val snackbarVisible = remember { mutableStateOf(false) }
    val warning = remember { mutableStateOf<String?>(null) }
    // Only opens the confirmation dialog; syncFromServer runs after "Загрузить".
    val syncRequested = remember { mutableStateOf(false) }
    // The meter the scanner is opened for; the scan overlay (MeterScanScreen) hands its result to
    // NaselResultHandler(scope, scanTarget, viewModel, meter, messageText, snackbarType,
    // snackbarVisible, 1), which calls handleScanResult.
    val scanTarget = remember { mutableStateOf<Prom?>(null) }
    // The meter the in-app camera is open for; the capture hands its result to
    // PromCaptureResultHandler, which stores the photo on that industrial meter.
    val photoWcode = remember { mutableIntStateOf(0) }
    // The capture overlay is shown while this is true. photoWcode is read when the overlay opens,
    // so the camera button sets it first.
    val capturing = remember { mutableStateOf(false) }
    // The voice language is "auto" until the stored value arrives.
    val voiceLanguageCode by settings.voiceLangFlow.collectAsState(initial = "auto")
    // Recognized speech goes through updateReadingInput, the same path as typing into the field.
    val voiceState = rememberVoiceInputState(voiceLanguageCode) { viewModel.updateReadingInput(it.toString()) }

    // Keyed on all three inputs, so a new filter from the filter screen, or another inspector,
    // cancels the running load and starts a new one. onFilterConsumed is handed in together with
    // the filter.
    LaunchedEffect(fsbdvcode, chiefname, promFilterSql) {
        loadPromState(viewModel, fsbdvcode, chiefname, promFilterSql, onFilterConsumed)
    }
    // LaunchedEffect keys compare values, so the same message text arriving twice in a row does
    // not show the snackbar again.
    LaunchedEffect(state.value.message) { showSuccessMessage(state, viewModel, messageText, snackbarType, snackbarVisible) }
    LaunchedEffect(state.value.error) { showErrorMessage(state, viewModel, messageText, snackbarType, snackbarVisible) }
    // Runs whenever the selected wcode changes, including when the selection becomes null.
    LaunchedEffect(state.value.selectedItem?.wcode) { scrollToSelectedProm(listState, state) }

    // Shared by the OK button and the keyboard's Go and Done actions. A Valid result does nothing
    // here, and an Invalid one only puts its message into stateFlow's error field.
    val validate = {
        when (val v = viewModel.validateReading()) {
            is ReadingValidation.Warning -> warning.value = v.message
            is ReadingValidation.Invalid -> viewModel.stateFlow.value = viewModel.stateFlow.value.copy(error = v.message)
            ReadingValidation.Valid -> {}
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { PromTitle(state) },
                navigationIcon = { IconButton(onClick = onBack) { backArrowLambda() } },
                actions = {
                    HelpIconButton(onHelp)
                    IconButton(onClick = onFilter) {
                        // The icon turns red while filterSql is not blank, which is the same test
                        // the send precheck dialog receives.
                        Icon(
                            Icons.Filled.FilterList,
                            contentDescription = "Фильтр",
                            tint = if (state.value.filterSql.isNotBlank()) Color.Red else Color.White,
                        )
                    }
                    IconButton(onClick = { syncRequested.value = true }, enabled = !state.value.isSyncing) { refreshIconLambda() }
                    IconButton(onClick = viewModel::requestSendReadings) { sendIconLambda() }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = PrimaryColor,
                    titleContentColor = Color.White,
                    navigationIconContentColor = Color.White,
                    actionIconContentColor = Color.White,
                ),
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            Column(Modifier.fillMaxSize()) {
                // One progress bar covers both syncing and loading.
                if (state.value.isSyncing || state.value.isLoading) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                LazyColumn(state = listState, modifier = Modifier.weight(1f).fillMaxWidth()) {
                    // Items are keyed by wcode, so wcodes must be unique; Compose lazy lists throw
                    // on duplicate keys. A single tap selects the meter, a double tap opens the
                    // meter card and a long press opens the subscriber card.
                    items(state.value.items, key = { it.wcode }) { prom ->
                        PromRow(
                            prom = prom,
                            selected = prom.wcode == state.value.selectedItem?.wcode,
                            fontSize = state.value.promMeterFontSize,
                            modifier = Modifier.combinedClickable(
                                onClick = { viewModel.selectItem(prom, false) },
                                onDoubleClick = { onOpenCardWcount(prom.wcode) },
                                onLongClick = { onOpenCardAbon(prom.aboncode) },
                            ),
                        )
                    }
                }
                // The selection is read once per recomposition; every control in the row is
                // disabled while it is null.
                val selected = state.value.selectedItem
                Row(
                    modifier = Modifier.padding(8.dp).height(64.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // photoWcode is set before capturing becomes true, so the overlay builds its
                    // file and stamp for this meter.
                    Button(
                        onClick = { selected?.let { photoWcode.intValue = it.wcode; capturing.value = true } },
                        enabled = selected != null,
                        modifier = Modifier.size(56.dp),
                        contentPadding = PaddingValues(0.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF006400)),
                    ) { cameraIconLambda() }
                    // The scanner button exists only when the setting is on. Setting scanTarget to
                    // the selected meter opens the scan overlay.
                    if (scannerEnabled) {
                        Spacer(Modifier.width(6.dp))
                        Button(
                            onClick = { scanTarget.value = selected },
                            enabled = selected != null,
                            modifier = Modifier.size(56.dp),
                            contentPadding = PaddingValues(0.dp),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF00695C)),
                        ) { scannerIconLambda() }
                    }
                    if (voiceInputEnabled) {
                        Spacer(Modifier.width(6.dp))
                        // remember(voiceState) keeps the same click handler across recompositions
                        // and builds a new one only when voiceState changes.
                        IconButton(onClick = remember(voiceState) { PromActionRunner(voiceState, 4) }, enabled = selected != null) {
                            Icon(Icons.Filled.Mic, contentDescription = "Голосовой ввод", tint = Color(0xFF1565C0))
                        }
                    }
                    Spacer(Modifier.width(8.dp))
                    // The field shows the state's readingInput. Typing, voice and the scan result
                    // all write it through updateReadingInput.
                    OutlinedTextField(
                        value = state.value.readingInput,
                        onValueChange = viewModel::updateReadingInput,
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        enabled = selected != null,
                        textStyle = androidx.compose.ui.text.TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.End),
                        placeholder = { Text(if (selected != null) "показание" else "нет прибора учёта", fontSize = 12.sp) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Go),
                        keyboardActions = KeyboardActions(onGo = { validate() }, onDone = { validate() }),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    Button(
                        onClick = validate,
                        enabled = selected != null,
                        modifier = Modifier.width(80.dp).fillMaxHeight(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AccentColor),
                    ) { okTextLambda() }
                }
            }
            // The snackbar stays up for 3000 ms, and its close action only clears the visibility
            // flag.
            SprnSnackbar(
                messageText.value ?: "",
                snackbarType.value,
                snackbarVisible.value,
                3000L,
                { setVisible(snackbarVisible, false) },
                // Above the input row (64 dp and its 8 dp padding), which stays free to tap.
                Modifier.align(Alignment.BottomCenter).padding(bottom = 80.dp),
            )
        }
    }

    // Each dialog shows for as long as its state field is non-null, so closing it depends on the
    // view model clearing that field.
    state.value.sendPrecheck?.let { precheck ->
        sendPrecheckDialog(precheck, PromActionRunner(viewModel, 0), PromActionRunner(viewModel, 1), state.value.filterSql.isNotBlank())
    }
    state.value.sendProgress?.let { progress ->
        sendProgressDialog(progress, PromActionRunner(viewModel, 2), PromActionRunner(viewModel, 3))
    }
    // Both "Отмена" and dismissing only close the dialog, without syncing.
    if (syncRequested.value) {
        AlertDialog(
            onDismissRequest = { syncRequested.value = false },
            title = { Text("Загрузка данных") },
            text = { Text("Загрузить промышленных абонентов с сервера?") },
            confirmButton = {
                TextButton(onClick = { syncRequested.value = false; viewModel.syncFromServer() }) { Text("Загрузить") }
            },
            dismissButton = { TextButton(onClick = { syncRequested.value = false }) { Text("Отмена") } },
        )
    }
    // Only "Сохранить" calls confirmSaveReading; cancelling or dismissing just clears the warning
    // and saves nothing.
    warning.value?.let { text ->
        AlertDialog(
            onDismissRequest = { warning.value = null },
            title = { Text("Проверьте показание") },
            text = { Text(text) },
            confirmButton = {
                TextButton(onClick = { warning.value = null; viewModel.confirmSaveReading() }) { Text("Сохранить") }
            },
            dismissButton = { TextButton(onClick = { warning.value = null }) { Text("Отмена") } },
        )
    }
    // The overlay is shown while scanTarget is non-null. Its close lambda and handleScanResult
    // both set it to null, which removes it.
    scanTarget.value?.let { meter ->
        MeterScanScreen(
            "Сканер счётчика", "№ ${meter.factnumb}", "Наведите рамку на цифры счётчика",
            NaselResultHandler(scope, scanTarget, viewModel, meter, messageText, snackbarType, snackbarVisible, 1),
            { scanTarget.value = null },
        )
    }
    // The repository and the file are obtained inside this branch, so they exist only while
    // capturing is true.
    if (capturing.value) {
        val photos = koinInject<PhotoRepository>()
        // remember has no key, so the file stays fixed while the overlay is open. When capturing
        // turns false the value is forgotten, and the next capture builds a new File for the
        // photoWcode current then.
        val photoFile = remember { File(photos.getPhotoDirectory(true), PhotoFiles.fileName(photoWcode.intValue, null)) }
        // The stamp carries one line, such as "Сч. 1234" for wcode 1234.
        MeterPhotoCaptureScreen(
            photoFile, PhotoStamper.Stamp(listOf("Сч. ${photoWcode.intValue}")),
            PromCaptureResultHandler(scope, capturing, viewModel, photoFile, photoWcode, messageText, snackbarType, snackbarVisible),
        )
    }
}

/** One industrial meter: subscriber name and address, meter number and its readings. */
@Composable
internal fun PromRow(prom: Prom, selected: Boolean, fontSize: Int, modifier: Modifier = Modifier) {
    // A selected row gets a coral background at 35% alpha, and other rows stay transparent.
    Column(
        modifier
            .fillMaxWidth()
            .background(if (selected) Color(0xFFFF7F50).copy(alpha = 0.35f) else Color.Transparent)
            .padding(horizontal = 10.dp, vertical = 5.dp)
    ) {
        // The name uses fontSize, and the lines below use fontSize - 1; for example, 16 gives 15
        // sp.
        Text(prom.naim, fontSize = fontSize.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(
            "${prom.adres} · ${prom.mesto}",
            fontSize = (fontSize - 1).sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("№ ${prom.factnumb}", fontSize = (fontSize - 1).sp)
            Text("пред. ${prom.preCurrcount}", fontSize = (fontSize - 1).sp)
            Text("тек. ${prom.maxCurrcount}", fontSize = (fontSize - 1).sp)
            // The new reading appears in bold only when newCurrcount is 0 or more; a negative
            // value hides it.
            if (prom.newCurrcount >= 0) Text("нов. ${prom.newCurrcount}", fontSize = (fontSize - 1).sp, fontWeight = FontWeight.Bold)
        }
    }
    // The divider is drawn after the Column, so it is not covered by the row's background or click
    // modifier.
    HorizontalDivider(color = Color(0x11000000))
}

/**
 * Used as the snackbar's close action and by the result helpers to show the snackbar.
 */
fun setVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

/**
 * Scanner result for a Prom meter: the recognized reading goes to the input and the frame photo,
 * if any, is attached; a short message says what happened.
 */
fun handleScanResult(
    scope: CoroutineScope,
    pendingState: MutableState<Prom?>,
    viewModel: PromViewModel,
    prom: Prom,
    messageState: MutableState<String?>,
    typeState: MutableState<SnackbarType>,
    visibleState: MutableState<Boolean>,
    reading: String?,
    photoPath: String?,
) {
    // Clearing the pending meter first removes the scan overlay, since it is shown only while this
    // state is non-null.
    pendingState.value = null
    // A null reading leaves the current input as it was.
    if (reading != null) viewModel.updateReadingInput(reading)
    // The photo is handled on its own, so a frame path is stored even when no reading was
    // recognized.
    if (photoPath != null) saveWithPhotoPath(viewModel, prom, photoPath)
    // For example, reading "01234" gives the success message "Распознано: 01234", and null gives
    // the info message "Сканер закрыт".
    messageState.value = if (reading != null) "Распознано: $reading" else "Сканер закрыт"
    typeState.value = if (reading != null) SnackbarType.SUCCESS else SnackbarType.INFO
    setVisible(visibleState, true)
    // Hiding is launched in scope and not awaited, so handleScanResult returns at once.
    scope.launch { hideAfterDelay(visibleState) }
}

/** Photo from the capture overlay: its path is stored for the meter and a message shown. */
internal suspend fun savePhoto(
    viewModel: PromViewModel,
    photoFile: File,
    wcodeState: MutableIntState,
    messageState: MutableState<String?>,
    snackbarTypeState: MutableState<SnackbarType>,
    showSnackbarState: MutableState<Boolean>,
) {
    // The meter comes from wcodeState's value at call time, not from the file name.
    viewModel.savePhotoPath(wcodeState.intValue, photoFile.absolutePath)
    messageState.value = "Фото сохранено"
    snackbarTypeState.value = SnackbarType.SUCCESS
    setVisible(showSnackbarState, true)
    // Because this is a suspend call, savePhoto returns only after hideAfterDelay finishes.
    hideAfterDelay(showSnackbarState)
}
