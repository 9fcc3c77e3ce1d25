package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.alnotec.mobile.domain.model.SendEvent
import com.alnotec.mobile.domain.model.SendEventKind
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.model.SendProgress
import com.alnotec.mobile.ui.theme.localContentAccents
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Окно хода отправки показаний. Пока отправка идёт, его не закрыть (только «Отмена» →
 * onCancel); после завершения «Закрыть», «Назад» или касание вне окна вызывают onDismiss.
 */
@Composable
fun sendProgressDialog(progress: SendProgress, onCancel: () -> Unit, onDismiss: () -> Unit) {
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    // Restarts when the run starts or stops: ticks while running, then writes the final time.
    LaunchedEffect(progress.isRunning) { sendProgressTimer(progress, now) }
    val end = if (!progress.isRunning && progress.finishedAt > 0) progress.finishedAt else now.value
    val elapsed = if (progress.startedAt > 0) (end - progress.startedAt).coerceAtLeast(0) else 0L
    val expanded = remember { mutableStateOf(false) }
    Dialog(
        onDismissRequest = { if (!progress.isRunning) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = !progress.isRunning,
            dismissOnClickOutside = !progress.isRunning,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Invoked directly: these content classes are called through their own invoke, not as
        // function values.
        // Scrolls on short screens, so the buttons and the opened log stay reachable.
        Box(Modifier.verticalScroll(rememberScrollState())) {
            SendProgressDialogSurface(progress, elapsed, expanded, onCancel, onDismiss)()
        }
    }
}

/**
 * Подтверждение перед отправкой: сколько записей готово и сколько будет пропущено.
 * «Отправить» (onConfirm) доступна, только если есть готовые записи.
 */
@Composable
fun sendPrecheckDialog(
    precheck: SendPrecheck,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    withFilter: Boolean = false,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = SendProgressDialogComposables.warningIcon,
        title = { Text("Отправка показаний", fontWeight = FontWeight.SemiBold) },
        text = { SendPrecheckDetails(withFilter, precheck)() },
        confirmButton = { SendPrecheckSendButton(onConfirm, precheck)() },
        dismissButton = { SendPrecheckCloseButton(onDismiss)() },
    )
}

/** Карточка счётчика («Успешно», «Пропуск», «Ошибки») в цвете tint. */
@Composable
@JvmName("statusChip")
fun statusChip(label: String, count: Int, tint: Color, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = tint.copy(alpha = 0.12f),
    ) { StatusChipContent(tint, count, label)() }
}

/** Итог завершённой отправки: в основном цвете при успехе, в цвете ошибки иначе. */
@Composable
fun summaryBlock(progress: SendProgress, elapsedMillis: Long) {
    val color = if (progress.finishedOk) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = color.copy(alpha = 0.12f),
    ) { SummaryBlockContent(color, progress, elapsedMillis)() }
}

/** Строка проверки перед отправкой: подпись и число; emphasize выделяет число. */
@Composable
fun precheckRow(count: Int, label: String, emphasize: Boolean) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        Text(
            count.toString(),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = if (emphasize) FontWeight.Bold else FontWeight.Normal,
            color = if (emphasize) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** Бейдж режима отправки: по фильтру или по инспектору. */
@Composable
fun modeBadge(withFilter: Boolean) {
    val scheme = MaterialTheme.colorScheme
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = if (withFilter) scheme.tertiaryContainer else scheme.primaryContainer,
    ) {
        ModeBadgeContent(
            if (withFilter) "Режим: по фильтру" else "Режим: по инспектору",
            if (withFilter) scheme.onTertiaryContainer else scheme.onPrimaryContainer,
        )()
    }
}

/** Журнал событий отправки (прокручивается, не выше 220 dp). */
@Composable
fun eventsList(events: List<SendEvent>) {
    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 220.dp)) {
        val row = EventsListItem(events)
        items(events.size, contentType = EventsListKey(events)) { index -> row(this, index) }
    }
}

private val eventTimeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

/** Строка журнала: время, текст в цвете вида события и длительность шага, если есть. */
@Composable
fun eventRow(event: SendEvent) {
    val color = when (event.kind) {
        SendEventKind.INFO -> MaterialTheme.colorScheme.onSurface
        SendEventKind.SUCCESS -> localContentAccents.current.success
        SendEventKind.WARN -> localContentAccents.current.warning
        SendEventKind.ERROR -> MaterialTheme.colorScheme.error
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            eventTimeFormat.format(Date(event.timestamp)),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(event.message, style = MaterialTheme.typography.bodySmall, color = color, modifier = Modifier.weight(1f))
        event.elapsedMs?.let {
            Text("$it мс", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** Длительность в виде «мм:сс», от часа — «ч:мм:сс». */
fun formatElapsed(ms: Long): String {
    val totalSeconds = ms.coerceAtLeast(0) / 1000
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%02d:%02d".format(minutes, seconds)
}
