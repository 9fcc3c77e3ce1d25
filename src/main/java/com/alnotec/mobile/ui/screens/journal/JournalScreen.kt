/*
 * Shows the current period's journal of events as a list, with a details dialog for the tapped row
 * and a sent or not-sent badge on each row. JournalScreen collects three flows from
 * JournalViewModel: the loading flag, the rows, and the value printed after «не отправлено». It
 * keeps the selected row in local state. JournalRow reports a tap through onSelect, which sets
 * that state and opens the AlertDialog; dismissing the dialog or pressing «Закрыть» clears it.
 * eventStyle supplies the label, icon and colour for both the row and the dialog title, and
 * dateFormat formats every event time.
 */
package com.alnotec.mobile.ui.screens.journal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.data.local.dao.JournalDisplayRow
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.androidx.compose.koinViewModel

/**
 * One formatter is shared by the list and the dialog for every event time. It prints
 * day.month.year and a 24-hour hour:minute, using the device locale taken when this value is first
 * created. SimpleDateFormat keeps mutable state, so it should only be called from composition, as
 * it is here.
 */
@JvmField
val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

/**
 * Only «reading» and «reason» get their own label, icon and colour. Any other type falls back to
 * its raw string as the label, with a grey info icon, so an unknown type still renders instead of
 * failing.
 */
internal fun eventStyle(eventType: String): EventStyle = when (eventType) {
    "reading" -> EventStyle("Показание", Icons.Filled.Edit, Color(0xFF2E7D32))
    "reason" -> EventStyle("Причина", Icons.Filled.Block, Color(0xFFE65100))
    else -> EventStyle(eventType, Icons.Filled.Info, Color.Gray)
}

/**
 * Журнал событий текущего периода: введённые показания и причины, отправлены ли они на сервер.
 * Нажатие на строку открывает её подробности.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JournalScreen(onBack: () -> Unit, viewModel: JournalViewModel = koinViewModel()) {
    val isLoading by viewModel.isLoading.collectAsState()
    val rows by viewModel.journalRows.collectAsState()
    // Whatever allJournalRows holds is shown as text after «не отправлено» in the top bar.
    val unsent by viewModel.allJournalRows.collectAsState()
    // A null selection means no details dialog is shown. This state lives only in this composition
    // and is not saved across configuration changes.
    val selected = remember { mutableStateOf<JournalDisplayRow?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Журнал", fontWeight = FontWeight.Bold)
                        Text("Событий: ${rows.size}, не отправлено: $unsent", style = MaterialTheme.typography.bodySmall)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад") }
                }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The spinner takes priority while isLoading is true, even if rows already holds data.
            // «Нет событий» appears only once loading has ended with an empty list.
            when {
                isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                rows.isEmpty() -> Text("Нет событий", color = Color.Gray, modifier = Modifier.align(Alignment.Center))
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Rows are keyed by id, so ids must be distinct. Each row is followed by its
                    // own divider.
                    items(rows, key = { it.id }) { row ->
                        JournalRow(row) { selected.value = it }
                        HorizontalDivider()
                    }
                }
            }
        }
    }

    // The dialog is declared outside the Scaffold and is driven only by the selected row, so any
    // row tap from the list opens it over the whole screen.
    selected.value?.let { row ->
        AlertDialog(
            onDismissRequest = { selected.value = null },
            title = { Text("${eventStyle(row.eventType).label}: ${row.consname}") },
            text = {
                Column {
                    Text("Адрес: ${row.adres}")
                    Text("Код: ${row.conscode}, счётчик: ${row.wcode}")
                    Text("Показание: ${row.currcount}, предыдущее: ${row.prevcount}")
                    if (row.reasonText.isNotBlank()) Text("Причина: ${row.reasonText}")
                    // Only the last path segment is shown; for example "/files/p/photo1.jpg"
                    // becomes "photo1.jpg". Both this line and the reason line are skipped when
                    // their text is blank.
                    if (row.photoName.isNotBlank()) Text("Фото: ${File(row.photoName).name}")
                    Text("Контролёр: ${row.curruser}")
                    Text("Время: ${dateFormat.format(Date(row.eventTime))}")
                }
            },
            confirmButton = { TextButton(onClick = { selected.value = null }) { Text("Закрыть") } }
        )
    }
}

/** Строка журнала: вид события, абонент, адрес, время и отметка отправки. */
@Composable
fun JournalRow(row: JournalDisplayRow, onSelect: (JournalDisplayRow) -> Unit) {
    val style = eventStyle(row.eventType)
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onSelect(row) }.padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(style.icon, contentDescription = style.label, tint = style.color, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // Reason events show their reason text in the headline, and every other type shows
            // currcount; a reading with currcount 1234 reads «Показание: 1234».
            val value = if (row.eventType == "reason") row.reasonText else "${row.currcount}"
            Text("${style.label}: $value", fontWeight = FontWeight.Bold, color = style.color)
            Text(row.consname, style = MaterialTheme.typography.bodyMedium)
            Text(row.adres, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
            Text(dateFormat.format(Date(row.eventTime)), style = MaterialTheme.typography.bodySmall, color = Color.Gray)
        }
        // The text column takes all remaining width through weight(1f), which pushes the badge to
        // the right edge of the row.
        SyncedBadge(row.synced)
    }
}

/** Отметка отправки события на сервер. */
@JvmName("JournalScreen")
@Composable
fun SyncedBadge(synced: Boolean) {
    // The green and orange here are the same colours eventStyle uses for readings and reasons.
    Text(
        if (synced) "Отправлено" else "Не отправлено",
        style = MaterialTheme.typography.labelSmall,
        color = if (synced) Color(0xFF2E7D32) else Color(0xFFE65100)
    )
}
