/*
 * Builds the population reading screen: NaselScreen wires NaselViewModel state, settings flows,
 * rejected uploads and voice commands into a two-tab Scaffold, and the row composables below draw
 * subscribers, meters and rejected readings. The view model's state is collected once and handed
 * on as a State holder. Screen-local flags for the tab, quick search, sync and send requests,
 * warning and error texts, snackbar and scan target are remembered here and flipped by buttons,
 * voice and effects. Keyed effects turn settings changes, new codes or filters, messages, errors
 * and selection changes into reloads, snackbars, scrolling and focus. Dialogs follow the Scaffold
 * and show while their state is set.
 */
package com.alnotec.mobile.ui.screens.nasel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.usecase.FailedUpload
import com.alnotec.mobile.domain.usecase.FailedUploadsUseCase
import com.alnotec.mobile.ui.components.SearchBar
import com.alnotec.mobile.ui.components.SnackbarType
import com.alnotec.mobile.ui.components.SprnSnackbar
import com.alnotec.mobile.ui.components.sendPrecheckDialog
import com.alnotec.mobile.ui.components.sendProgressDialog
import com.alnotec.mobile.ui.theme.localContentAccents
import com.alnotec.mobile.util.voice.VoiceCommand
import com.alnotec.mobile.util.voice.VoiceController
import com.alnotec.mobile.util.voice.rememberVoiceInputState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import com.alnotec.mobile.ui.screens.meterscan.MeterScanScreen
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Population list of one inspector: subscribers page by page with their meters, the reading
 * input for the selected meter, sending, and the tab of readings the server rejected. The three
 * String callbacks navigate to the routes built here (subscriber card, meter card, photo);
 * filterSql is the filter handed back by the filter screen, consumed through onFilterConsumed.
 */
@Composable
fun NaselScreen(
    fsbdvcode: String,
    chiefname: String,
    onBack: () -> Unit,
    onHelp: () -> Unit,
    onOpenCardAbon: (String) -> Unit,
    onOpenCardWcount: (String) -> Unit,
    onOpenPhoto: (String) -> Unit,
    onFilter: () -> Unit,
    filterSql: String?,
    onFilterConsumed: () -> Unit,
    viewModel: NaselViewModel = koinViewModel(),
) {
    // Collected once and passed on as a State, so helpers such as the top bar and the row content
    // read current values when they run.
    val state = viewModel.state.collectAsState()
    val scope = rememberCoroutineScope()
    val accents = localContentAccents.current
    val settings = koinInject<SettingsRepository>()
    val failedUploadsUseCase = koinInject<FailedUploadsUseCase>()
    val voiceController = koinInject<VoiceController>()
    // Starts as an empty list until the use case emits, so the rejected tab begins with nothing
    // listed.
    val failedUploads = failedUploadsUseCase.failedUploads.collectAsState(initial = emptyList())
    // These initial values govern the first frames before settings load: the scanner button is
    // shown, the mic is hidden and the unsent reminder is allowed.
    val scannerEnabled = settings.scannerEnabledFlow.collectAsState(initial = true)
    val voiceInputEnabled = settings.voiceInputFlow.collectAsState(initial = false)
    val unsentAlertEnabled by settings.showUnsentAlertFlow.collectAsState(initial = true)

    // Tab 0 is the reading list and tab 1 the rejected readings; choosing tab 1 reloads them in an
    // effect below.
    val tabIndex = remember { mutableIntStateOf(0) }
    val quickSearchOpen = remember { mutableStateOf(false) }
    val quickMenuOpen = remember { mutableStateOf(false) }
    // Request flags are set by the top bar and by voice: syncRequested opens the confirm dialog,
    // and sendRequested starts sending in an effect.
    val syncRequested = remember { mutableStateOf(false) }
    val sendRequested = remember { mutableStateOf(false) }
    // warning holds text for the save-anyway dialog and invalid holds text for the error-only one;
    // null hides each, and both are passed to the mark-read handler.
    val warning = remember { mutableStateOf<String?>(null) }
    val invalid = remember { mutableStateOf<String?>(null) }
    val uploadsLoading = remember { mutableStateOf(false) }
    // Snackbar message, type and visibility are shared by the success, error and scan paths;
    // whichever path sets them last is shown.
    val snackbarMessage = remember { mutableStateOf<String?>(null) }
    val snackbarType = remember { mutableStateOf(SnackbarType.SUCCESS) }
    val showSnackbar = remember { mutableStateOf(false) }
    // The meter the scanner is opened for; the scan overlay (MeterScanScreen) hands its result to
    // NaselResultHandler(scope, scanTarget, viewModel, meter, snackbarMessage, snackbarType,
    // showSnackbar, 0).
    val scanTarget = remember { mutableStateOf<Pokaz?>(null) }
    // Holds the field value with its cursor position; the view model keeps only the text, and the
    // readingInput effect below copies it back.
    val readingText = remember { mutableStateOf(TextFieldValue("")) }
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    val listState = rememberLazyListState()
    // Remembered per view model, so the field and the panel get the same handler objects across
    // recompositions.
    val inputChange = remember(viewModel) { ReadingInputChangeRef(viewModel) }
    val onMarkRead = remember(viewModel) { NaselActionHandler(viewModel, warning, invalid) }
    val voiceLanguageCode by settings.voiceLangFlow.collectAsState(initial = "auto")
    // Recognised speech goes to the view model's reading text and reaches the field through the
    // readingInput effect.
    val voiceState = rememberVoiceInputState(voiceLanguageCode) { viewModel.onReadingInputChange(it.toString()) }

    // Page size and font sizes follow the settings; a new page size starts again from page 0.
    LaunchedEffect(settings) {
        // combine emits the latest of all three whenever any one changes, so a font change alone
        // also lands here.
        combine(settings.pageSizeFlow, settings.naselAbonFontSizeFlow, settings.naselMeterFontSizeFlow) { size, abon, meter ->
            Triple(size, abon, meter)
        }.collect { (size, abon, meter) ->
            val s = viewModel.state.value
            viewModel.state.value = s.copy(pageSize = size, naselAbonFontSize = abon, naselMeterFontSize = meter)
            // Compares against the page size held before this update, so only a real change
            // reloads from page 0, and only once a subscriber code is loaded. For example, 50 to
            // 100 reloads, while a font change at 50 does not.
            if (size != s.pageSize && viewModel.currentCode.isNotEmpty()) viewModel.loadReadings(0)
        }
    }
    // Runs again on a new code, chief name or filter; selectNasel also receives onFilterConsumed.
    LaunchedEffect(fsbdvcode, chiefname, filterSql) {
        selectNasel(viewModel, fsbdvcode, chiefname, filterSql, onFilterConsumed)
    }
    // Keyed on the message text, so the same message set twice in a row, with no change between,
    // does not run the effect again.
    LaunchedEffect(state.value.message) {
        showSuccessMessage(state, viewModel, snackbarMessage, snackbarType, showSnackbar)
    }
    LaunchedEffect(state.value.error) {
        // A null error, including the one written below, ends the run at once.
        val error = state.value.error ?: return@LaunchedEffect
        snackbarMessage.value = error
        snackbarType.value = SnackbarType.ERROR
        showSnackbar.value = true
        hideAfterDelay(showSnackbar)
        // Cleared only after the snackbar has hidden; the key change then reruns the effect, which
        // returns on null, so a later identical error can fire again.
        viewModel.state.value = viewModel.state.value.copy(error = null)
    }
    // Runs on each change of the selected row: it passes the list state to scrollToSelectedItem,
    // then runs the auto-focus helper with the selection source, focus requester, keyboard and
    // field.
    LaunchedEffect(state.value.selectedItem?.key) {
        scrollToSelectedItem(state, listState)
        ReadingInputPanelAutoFocus(
            state.value.readingInput, true, state.value.selectionSource, state.value.selectedItem?.key,
            focusRequester, keyboard, readingText,
        ).invokeSuspend()
    }
    // A reading set from outside the field (voice, scanner, a saved row) replaces its text.
    LaunchedEffect(state.value.readingInput) {
        val text = state.value.readingInput
        // Replaces the field only when the texts differ, so typing, which already matches, keeps
        // the cursor, while outside changes put it at the end. For example, voice sets 1234 while
        // the field shows 12, leaving 1234 with the cursor at 4.
        if (readingText.value.text != text) readingText.value = TextFieldValue(text, TextRange(text.length))
    }
    LaunchedEffect(sendRequested.value) {
        if (sendRequested.value) {
            sendReadings(viewModel)
            // Reset only after sendReadings returns; until then the key stays true, so a second
            // request during sending starts no second run.
            sendRequested.value = false
        }
    }
    LaunchedEffect(tabIndex.intValue) {
        // Reloads every time tab 1 is opened; switching away cancels an unfinished reload along
        // with the effect.
        if (tabIndex.intValue == 1) refreshUploads(failedUploadsUseCase, uploadsLoading)
    }
    DisposableEffect(voiceController, viewModel) {
        // While the screen is composed, 'nasel' voice commands go to naselVoiceCommand, and taking
        // a photo opens the route photo/<wcode>.
        voiceController.registerHandler("nasel") { cmd ->
            naselVoiceCommand(cmd, viewModel, quickSearchOpen, onMarkRead, syncRequested, sendRequested) { wcode ->
                onOpenPhoto("photo/$wcode")
            }
        }
        // The returned NaselVoiceDisposable runs when the keys change or the screen leaves
        // composition.
        NaselVoiceDisposable(voiceController)
    }

    Scaffold(
        topBar = {
            NaselTopBar(
                state = state,
                navClick = onBack,
                onHelpClick = onHelp,
                viewModel = viewModel,
                onFilterClick = onFilter,
                tabIndex = tabIndex,
                highlighted = quickSearchOpen,
                topActionOne = syncRequested,
                topActionTwo = sendRequested,
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            Column(Modifier.fillMaxSize()) {
                TabRow(selectedTabIndex = tabIndex.intValue) {
                    NaselTabs(tabIndex, failedUploads)
                }
                // A running sync shows its title and determinate progress and takes precedence
                // over the plain loading bar.
                if (state.value.isSyncing) {
                    Text(state.value.syncTitle, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp))
                    LinearProgressIndicator(progress = { state.value.syncProgress }, modifier = Modifier.fillMaxWidth())
                } else if (state.value.isLoading) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                if (tabIndex.intValue == 0) {
                    // The quick-search row shows only while quickSearchOpen is set, either by the
                    // top bar or by a voice search.
                    if (quickSearchOpen.value) {
                        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 8.dp)) {
                            Box {
                                TextButton(onClick = { quickMenuOpen.value = true }) { Text(state.value.quickField.label) }
                                DropdownMenu(expanded = quickMenuOpen.value, onDismissRequest = { quickMenuOpen.value = false }) {
                                    // Every QuickFilterField entry is offered; its click goes to
                                    // NaselActionHandler with code 2, the menu flag and the
                                    // field-change reference.
                                    for (field in QuickFilterField.entries) {
                                        DropdownMenuItem(
                                            text = { QuickFilterOptionLabel(field, state.value.quickField)() },
                                            onClick = NaselActionHandler(2, quickMenuOpen, QuickFieldChangeRef(viewModel), field),
                                        )
                                    }
                                }
                            }
                            // Besides the change and clear references, the fourth argument cancels
                            // any pending search job and reloads page 0 at once.
                            SearchBar(
                                state.value.quickQuery,
                                remember(viewModel) { QuickQueryChangeRef(viewModel) },
                                remember(viewModel) { ClearQuickFilterRef(viewModel) },
                                { viewModel.searchJob?.cancel(); viewModel.loadReadings(0) },
                                "Поиск: ${state.value.quickField.label}",
                                Modifier.weight(1f),
                            )
                        }
                    }
                    NaselAbonHeader(accents, state)
                    val items = state.value.items
                    // A row reporting a non-null account opens the subscriber card route
                    // card_abon/<conscode>; null is ignored.
                    val rowContent = NaselRowIndexedItemContent(items, state, viewModel) { conscode ->
                        if (conscode != null) onOpenCardAbon("card_abon/$conscode")
                    }
                    // The weight makes the subscriber list take the height left between the header
                    // and the meter panel below.
                    LazyColumn(state = listState, modifier = Modifier.weight(1f).fillMaxWidth()) {
                        // Row keys come from each item's key, so keys within a page must be
                        // unique.
                        items(
                            count = items.size,
                            key = NaselRowIndexedItemFn({ _, item -> item.key }, items),
                            contentType = NaselRowIndexedContentTypeFn(items),
                        ) { index -> rowContent(this, index) }
                    }
                    PagerControls(viewModel, state)
                    // NaselHeaderContent returns a composable that is invoked here at once.
                    NaselHeaderContent(accents, true, state)()
                    val meters = state.value.meters
                    val meterContent = PokazIndexedItemContent(meters, { wcode ->
                        if (wcode != null) onOpenCardWcount("card_wcount/$wcode")
                    }, state)
                    // The meter list height is capped at 150 dp so the reading input below stays
                    // visible; longer lists scroll within it.
                    LazyColumn(Modifier.heightIn(max = 150.dp).fillMaxWidth()) {
                        items(
                            count = meters.size,
                            key = PokazIndexedItemFn({ _, p -> p.wcode }, meters),
                            contentType = PokazIndexedContentTypeFn(meters),
                        ) { index -> meterContent(this, index) }
                    }
                    // Go by the wiring, not the parameter names. The stop button, shown with the
                    // scanner setting, sets scanTarget to the selected meter and opens the
                    // scanner, and onStartVoice opens the photo route for that meter. isConnected
                    // is true only while a meter is selected. Typing updates the local field
                    // first, then the view model's text.
                    ReadingInputPanelContent(
                        showStopButton = scannerEnabled,
                        showMicButton = voiceInputEnabled,
                        voiceState = voiceState,
                        isConnected = state.value.selectedMeter != null,
                        readingInput = readingText,
                        inputFocusRequester = focusRequester,
                        onInputChange = { readingText.value = it; inputChange(it.text) },
                        onStartVoice = { state.value.selectedMeter?.let { onOpenPhoto("photo/${it.wcode}") } },
                        onStop = { scanTarget.value = state.value.selectedMeter },
                        onMarkRead = onMarkRead,
                    )
                } else {
                    // The refresh handler is remembered without keys, so it keeps the first scope
                    // and use case it was given.
                    FailedUploadsHeader(
                        failedUploads.value,
                        uploadsLoading.value,
                        remember { NaselActionHandler(0, uploadsLoading, scope, failedUploadsUseCase) },
                    )
                    // A rejected row with a meter code opens the meter card route
                    // card_wcount/<wcode>.
                    FailedUploadItemContent(failedUploads.value) { wcode ->
                        if (wcode != null) onOpenCardWcount("card_wcount/$wcode")
                    }
                }
            }
            // An absent message is shown as empty text, and the dismiss callback only clears the
            // visibility flag.
            SprnSnackbar(
                snackbarMessage.value ?: "",
                snackbarType.value,
                showSnackbar.value,
                3000L,
                { showSnackbar.value = false },
                // Above the input row (64 dp and its 8 dp padding), which stays free to tap.
                Modifier.align(Alignment.BottomCenter).padding(bottom = 80.dp),
            )
        }
    }

    // Shown while the state holds a precheck; the last argument is true when a filter is active,
    // that is, when filterSql is not blank.
    state.value.sendPrecheck?.let { precheck ->
        sendPrecheckDialog(precheck, NaselSendActions(viewModel, 1), NaselSendActions(viewModel, 2), state.value.filterSql.isNotBlank())
    }
    // Shown while a send is in progress; its two actions are codes 3 and 4 of NaselSendActions.
    state.value.sendProgress?.let { progress ->
        sendProgressDialog(progress, NaselSendActions(viewModel, 3), NaselSendActions(viewModel, 4))
    }
    // Each button clears the flag first, so the dialog closes; only the confirm button also starts
    // syncFromServer.
    if (syncRequested.value) {
        AlertDialog(
            onDismissRequest = { syncRequested.value = false },
            title = { Text("Загрузка данных") },
            text = { Text("Загрузить ведомость и приборы учёта с сервера?") },
            confirmButton = {
                TextButton(onClick = { syncRequested.value = false; viewModel.syncFromServer() }) { Text("Загрузить") }
            },
            dismissButton = { TextButton(onClick = { syncRequested.value = false }) { Text("Отмена") } },
        )
    }
    // Shown only when the view model has raised the reminder, as checkUnsentPhotos does for ready
    // readings, and the setting allows it; dismissal goes through the view model.
    if (state.value.showUnsentAlert && unsentAlertEnabled) {
        AlertDialog(
            onDismissRequest = NaselViewModelDismissAction(viewModel),
            text = naselFoundText,
            confirmButton = { UnsentReadingsConfirmButton(NaselSendActions(viewModel, 5)) },
            dismissButton = { TextButton(onClick = NaselViewModelDismissAction(viewModel)) { Text("Позже") } },
        )
    }
    // Confirming clears the warning and saves through the view model's confirm action despite the
    // check; cancelling only hides the dialog.
    warning.value?.let { text ->
        AlertDialog(
            onDismissRequest = { warning.value = null },
            title = { Text("Проверьте показание") },
            text = { Text(text) },
            confirmButton = {
                TextButton(onClick = { warning.value = null; NaselViewModelConfirmAction(viewModel)() }) { Text("Сохранить") }
            },
            dismissButton = { TextButton(onClick = { warning.value = null }) { Text("Отмена") } },
        )
    }
    // Invalid input offers only OK, and nothing is saved.
    invalid.value?.let { text ->
        AlertDialog(
            onDismissRequest = { invalid.value = null },
            title = { Text("Ошибка") },
            text = { Text(text) },
            confirmButton = { TextButton(onClick = { invalid.value = null }) { Text("ОК") } },
        )
    }
    // Shown while scanTarget holds a meter; closing clears it, and the scan result goes to the
    // handler together with this meter.
    scanTarget.value?.let { meter ->
        MeterScanScreen(
            "Сканер счётчика", "№ ${meter.factnumb}", "Наведите рамку на цифры счётчика",
            NaselResultHandler(scope, scanTarget, viewModel, meter, snackbarMessage, snackbarType, showSnackbar, 0),
            { scanTarget.value = null },
        )
    }
}

/** The "nasel" voice handler: moves through the list, fills and saves the reading, searches. */
private fun naselVoiceCommand(
    cmd: VoiceCommand,
    viewModel: NaselViewModel,
    quickSearchOpen: androidx.compose.runtime.MutableState<Boolean>,
    onMarkRead: () -> Unit,
    syncRequested: androidx.compose.runtime.MutableState<Boolean>,
    sendRequested: androidx.compose.runtime.MutableState<Boolean>,
    onTakePhoto: (Int) -> Unit,
): Boolean {
    // Read once per command from the current page.
    val items = viewModel.state.value.items
    // Sets the quick-filter field, then the query, and opens the search row so the search is
    // visible.
    val search = { field: QuickFilterField, query: String ->
        QuickFieldChangeRef(viewModel)(field)
        QuickQueryChangeRef(viewModel)(query)
        quickSearchOpen.value = true
    }
    when (cmd) {
        VoiceCommand.Next -> viewModel.applySelection(true)
        VoiceCommand.Prev -> viewModel.applySelection(false)
        // First and last refer to the loaded page; on an empty page nothing is selected, yet the
        // command still counts as handled.
        VoiceCommand.FirstItem -> items.firstOrNull()?.let { viewModel.selectItem(it, SelectionSource.MANUAL) }
        VoiceCommand.LastItem -> items.lastOrNull()?.let { viewModel.selectItem(it, SelectionSource.MANUAL) }
        is VoiceCommand.SetReading -> viewModel.onReadingInputChange(cmd.value.toString())
        // Saving by voice runs the same handler as the panel, so warnings and errors open the same
        // dialogs.
        VoiceCommand.SaveReading -> onMarkRead()
        // Voice sync and send only set the flags: sync still asks for confirmation, and send
        // starts in its effect.
        VoiceCommand.Sync -> syncRequested.value = true
        VoiceCommand.Send -> sendRequested.value = true
        // Without a selected meter nothing opens, yet the command still counts as handled.
        VoiceCommand.TakePhoto -> viewModel.state.value.selectedMeter?.let { onTakePhoto(it.wcode) }
        is VoiceCommand.Search -> search(QuickFilterField.NAME, cmd.query)
        is VoiceCommand.SearchAccount -> search(QuickFilterField.ACCOUNT, cmd.value)
        is VoiceCommand.SearchPhone -> search(QuickFilterField.PHONE, cmd.value)
        is VoiceCommand.SearchFactory -> search(QuickFilterField.FACTORY, cmd.value)
        is VoiceCommand.SearchHouse -> search(QuickFilterField.ADDRESS, cmd.value)
        is VoiceCommand.SearchAddress -> search(QuickFilterField.ADDRESS, cmd.query)
        else -> return false
    }
    // true marks the command as handled; the else branch returns false for commands this screen
    // does not take.
    return true
}

/** Block run, after a pause, for each quick-search keystroke. */
internal fun onQuickQueryChangeBlock(vm: NaselViewModel): suspend CoroutineScope.() -> Unit = {
    debounceQuickQuery(vm)
}

/** Opens this app's page in the system settings, where a denied permission can be granted. */
fun openAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
    context.startActivity(intent)
}

/**
 * Title text that falls back from the full to the compact size when it does not fit its slot.
 */
@Composable
fun NaselTitle(text: String, fullTextFontSize: TextUnit, compactTextFontSize: TextUnit, fontWeight: FontWeight) {
    // Reset whenever the text changes, so a new title first tries the full size again.
    var compact by remember(text) { mutableStateOf(false) }
    // The first layout uses the full size. On overflow, compact flips once and the text recomposes
    // smaller; it never flips back for the same text and still ellipsizes if it overflows again.
    Text(
        text,
        fontSize = if (compact) compactTextFontSize else fullTextFontSize,
        fontWeight = fontWeight,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        onTextLayout = { if (it.hasVisualOverflow && !compact) compact = true },
    )
}

/**
 * One subscriber row with its meter: account, name and address, then the meter's number and last
 * reading. totalMeters/readMeters are the subscriber's meters with a reading this period; the row
 * is tinted when all or some of them are read, grey when the subscriber is disconnected.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VedomostRow(
    sub: Vedomost,
    pokaz: Pokaz,
    isOpen: Boolean,
    totalMeters: Int,
    readMeters: Int,
    fontSize: Int,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
) {
    // Checked in order: the open row wins, then a disconnected subscriber in grey, then all meters
    // read in yellow, then some read in blue. For example, 3 of 3 gives yellow, 2 of 3 gives blue,
    // and 0 of 0 stays transparent.
    val background = when {
        isOpen -> Color(0xFFFF7F50).copy(alpha = 0.35f)
        sub.otkl -> Color(0xFFDCDCDC)
        totalMeters > 0 && readMeters >= totalMeters -> Color(0xFFFFFF00).copy(alpha = 0.3f)
        readMeters > 0 -> Color(0xFF87CEFA).copy(alpha = 0.35f)
        else -> Color.Transparent
    }
    // With a double-click handler present, a single tap is reported only after the double-tap
    // timeout passes.
    Column(
        Modifier
            .fillMaxWidth()
            .background(background)
            .combinedClickable(onClick = onClick, onDoubleClick = onDoubleClick)
            .padding(horizontal = 10.dp, vertical = 5.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("${sub.conscode}", fontSize = fontSize.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(8.dp))
            Text(sub.consname, fontSize = fontSize.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
            // A counter such as 2/3 is shown only when the subscriber has meters.
            if (totalMeters > 0) Text("$readMeters/$totalMeters", fontSize = (fontSize - 2).sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Secondary lines use two sp less than the setting, e.g. 14 gives 12 sp.
        Text(sub.adres, fontSize = (fontSize - 2).sp, maxLines = 1, overflow = TextOverflow.Ellipsis, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // A wcode of 0 hides the meter line, leaving only the subscriber.
        if (pokaz.wcode != 0) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("№ ${pokaz.factnumb}", fontSize = (fontSize - 2).sp)
                Text("тек. ${pokaz.maxCurrcount}", fontSize = (fontSize - 2).sp)
                // A negative new reading counts as not entered and is hidden.
                if (pokaz.newCurrcount >= 0) Text("нов. ${pokaz.newCurrcount}", fontSize = (fontSize - 2).sp, fontWeight = FontWeight.Bold)
                if (pokaz.hasPhoto) Icon(Icons.Filled.PhotoCamera, contentDescription = "Есть фото", modifier = Modifier.size(14.dp))
            }
        }
    }
    // Drawn outside the tinted column, so the divider stays untinted.
    HorizontalDivider(color = Color(0x11000000))
}

/**
 * One meter of the selected subscriber: number, brand and the previous, current and new readings.
 * With enableInlineEdit the new reading is shown even when none is entered yet.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PokazRow(
    pokaz: Pokaz,
    enableInlineEdit: Boolean,
    fontSize: Int,
    onItemClick: () -> Unit,
    onDoubleClick: () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onItemClick, onDoubleClick = onDoubleClick)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives the number the free width and pushes the other values to the end.
        Text("№ ${pokaz.factnumb}", fontSize = fontSize.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        Text(pokaz.tmark, fontSize = fontSize.sp, maxLines = 1)
        Text("пред. ${pokaz.preCurrcount}", fontSize = fontSize.sp)
        Text("тек. ${pokaz.maxCurrcount}", fontSize = fontSize.sp)
        // With inline editing, a missing reading shows as a dash placeholder; otherwise the new
        // reading appears only once entered.
        if (enableInlineEdit || pokaz.newCurrcount >= 0) {
            Text(
                if (pokaz.newCurrcount >= 0) "нов. ${pokaz.newCurrcount}" else "нов. —",
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        if (pokaz.hasPhoto) Icon(Icons.Filled.PhotoCamera, contentDescription = "Есть фото", modifier = Modifier.size(14.dp))
    }
}

/** Space between the rejected readings' rows, in dp. */
@JvmField
val itemSpacing = 8f

/** One rejected reading: meter number, reading and date, subscriber and the server's note. */
@Composable
fun FailedUploadRow(upload: FailedUpload, onClick: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A blank factory number falls back to the meter code, e.g. wcode 512 shows as № 512.
            Text("№ ${upload.factnumb.ifBlank { upload.wcode.toString() }}", fontWeight = FontWeight.Bold, fontSize = 13.sp)
            Text("${upload.currcount}", fontSize = 13.sp)
            // The date is shown only when present.
            upload.lastdate?.let { Text(it, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant) }
        }
        if (upload.consname.isNotBlank() || upload.adres.isNotBlank()) {
            // Trim removes the joining space when either part is blank, so a single part shows
            // without a stray gap.
            Text("${upload.consname} ${upload.adres}".trim(), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The note is shown, in the error colour, only when it is not blank.
        if (upload.snote.isNotBlank()) Text(upload.snote, fontSize = 12.sp, color = MaterialTheme.colorScheme.error)
    }
}
