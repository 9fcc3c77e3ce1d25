/*
 * Builds the non-payers screen for one subdivision from the single uiState flow of
 * NePlatViewModel. Three effects start work in the view model and copy its message or error into
 * the local message and showMessage pair that feeds the snackbar. The body shows a spinner, an
 * empty notice or the list, depending on records, isLoading and isSyncing. NePlatRecordItem reads
 * editingRecord, the same state the screen passes to the list content, so only the record whose
 * conscode matches it shows the note editor. Marks and notes go back to the view model.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.NePlatKvit
import com.alnotec.mobile.ui.components.SnackbarType
import com.alnotec.mobile.ui.components.SprnSnackbar
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.androidx.compose.koinViewModel

/**
 * Day-level pattern in the device locale. It is created once for the file and passed to the detail
 * table in DebtDetails.
 */
private val detailDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

/**
 * Неплательщики участка [fsbdvcode]: поиск по ФИО, улице и коду, карточки должников с деталями
 * квитанции, отметки «просмотрен»/«оплачен» и заметка (нажатие на карточку). Пустой список
 * загружается с сервера.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NePlatScreen(
    fsbdvcode: String,
    onBack: () -> Unit,
    onHelp: () -> Unit,
    viewModel: NePlatViewModel = koinViewModel(),
) {
    // The State object is passed to helpers instead of its value, so lambdas built once and
    // remembered still read the latest records, font size and flags.
    val uiState = viewModel.uiState.collectAsState()
    // conscode (as text) of the record whose note is being edited.
    val editingRecord = remember { mutableStateOf<String?>(null) }
    // The text and its visibility are kept apart: the snackbar's dismiss callback clears only
    // showMessage and leaves the last text in place.
    val message = remember { mutableStateOf<String?>(null) }
    val showMessage = remember { mutableStateOf(false) }

    // Runs again only when fsbdvcode changes. Leaving the screen or switching subdivision cancels
    // the previous run.
    LaunchedEffect(fsbdvcode) { applyCode(viewModel, fsbdvcode) }
    // Keyed on the message value, so a new message restarts the effect. The same text arriving
    // twice in a row does not, because the key is unchanged.
    LaunchedEffect(uiState.value.message) { showMessageTemporarily(uiState, viewModel, message, showMessage) }
    LaunchedEffect(uiState.value.error) { showErrorTemporarily(uiState, viewModel, message, showMessage) }

    Scaffold(topBar = { NePlatTopBar(uiState, onBack, onHelp, viewModel) }) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Built once per view model. It still follows typing and results because it
                // receives uiState as a State.
                remember(viewModel) { NePlatSearchBarContent(viewModel, uiState) }()
                // The bar appears only during a sync. Progress is passed as a lambda, so the bar
                // reads the current syncProgress each time it draws.
                if (uiState.value.isSyncing) {
                    LinearProgressIndicator(progress = { uiState.value.syncProgress }, modifier = Modifier.fillMaxWidth())
                }
                when {
                    // Order matters: an empty list while loading or syncing shows the spinner, and
                    // an empty list otherwise shows «Нет данных». Once records exist, the list
                    // shows even during a sync, with the bar above it.
                    uiState.value.records.isEmpty() && (uiState.value.isLoading || uiState.value.isSyncing) ->
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    uiState.value.records.isEmpty() ->
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("Нет данных", color = Color.Gray) }
                    else -> {
                        // Remembered per view model. The rows come from uiState when the list
                        // composes, not from a copy taken here.
                        val listContent = remember(viewModel) { NePlatScreenLambda(uiState, viewModel, editingRecord) }
                        LazyColumn(modifier = Modifier.fillMaxSize()) { listContent(this) }
                    }
                }
            }
            // The type is chosen when the snackbar is drawn: ERROR while uiState.error is
            // non-null, SUCCESS otherwise. A null message shows as empty text, and the snackbar
            // stays for 5000 ms.
            SprnSnackbar(
                message.value ?: "",
                if (uiState.value.error != null) SnackbarType.ERROR else SnackbarType.SUCCESS,
                showMessage.value,
                5000L,
                { showMessage.value = false },
                Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}

/** Карточка должника в списке; пока запись редактируется, под ней открыта её заметка. */
@Composable
fun NePlatRecordItem(
    record: NePlatKvit,
    viewModel: NePlatViewModel,
    state: State<NePlatUiState>,
    editingRecord: MutableState<String?>,
) {
    // The two marks send 0 and 2 to updateState, matching the codes KvitCard maps to «Просмотрен»
    // and «Оплачен». A tap stores this conscode as the record being edited, which closes any other
    // open editor.
    KvitCard(
        kvit = record,
        fontSize = state.value.fontSize,
        onSetViewed = { viewModel.updateState(record.conscode, 0) },
        onSetPayed = { viewModel.updateState(record.conscode, 2) },
        onClick = { editingRecord.value = record.conscode.toString() }
    )
    // Both sides are compared as text, because editingRecord holds conscode converted with
    // toString.
    if (editingRecord.value == record.conscode.toString()) {
        // Starts from the saved note. While the editor stays open, typed text survives
        // recomposition because the key is conscode.
        val text = remember(record.conscode) { mutableStateOf(record.notes) }
        // Keyed on the whole record, so it is rebuilt whenever any field of the row changes. It
        // receives the edited text only when «Сохранить» is pressed.
        val save = remember(record) { NePlatScreenLambda(viewModel, record, editingRecord) }
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            OutlinedTextField(
                value = text.value,
                onValueChange = { text.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Заметка") }
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Cancel only clears editingRecord. That removes this block from composition, and
                // its remembered text goes with it, so reopening starts from record.notes again.
                TextButton(onClick = { editingRecord.value = null }) { Text("Отмена") }
                TextButton(onClick = { save(text.value) }) { Text("Сохранить") }
            }
        }
    }
}

/** Одна ячейка сводки долга: подпись и сумма. */
@Composable
fun DebtRow(label: String, value: Int, fontWeight: FontWeight? = null) {
    // The amount is printed as a plain Int with no thousands grouping. A null fontWeight falls
    // back to Normal.
    Column(modifier = Modifier.padding(horizontal = 3.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, style = MaterialTheme.typography.labelSmall, fontSize = 10.sp, color = Color.Gray)
        Text("$value", style = MaterialTheme.typography.bodySmall, fontWeight = fontWeight ?: FontWeight.Normal)
    }
}

/** Строка детализации: подпись слева, значение справа. */
@JvmName("NePlatRow")
@Composable
fun DetailRow(label: String, value: String) {
    // SpaceBetween pushes the orange label to the left edge and the value to the right.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(label, style = MaterialTheme.typography.bodySmall, fontSize = 11.sp, color = Color(0xFFE65100))
        Text(value, style = MaterialTheme.typography.bodySmall, fontSize = 11.sp, fontWeight = FontWeight.Medium)
    }
}

/** Все поля квитанции должника. */
@JvmName("NePlatScreen")
@Composable
fun DebtDetails(kvit: NePlatKvit) {
    // Dates in the table are formatted with the shared dd.MM.yyyy detailDateFormat.
    DebtDetailTableContent(kvit, detailDateFormat).Content()
}
