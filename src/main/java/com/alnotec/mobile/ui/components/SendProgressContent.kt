/*
 * Renders the body of a send-progress panel from one `SendProgress` snapshot and the elapsed time
 * the caller supplies. The layout runs top to bottom: a status header with a stopwatch, a mode
 * label, a summary once the run has finished, the percent and bar, the counters with an ETA, three
 * status chips, a collapsible event log, and one action button. The caller owns the `expanded`
 * state, so whether the log is open is kept outside this function. While `isRunning` is true the
 * button calls `onCancel`; otherwise it calls `onDismiss`.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.SendProgress
import kotlin.math.roundToInt

@Composable
internal fun sendProgressBody(
    progress: SendProgress,
    elapsedMillis: Long,
    expanded: MutableState<Boolean>,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(20.dp),
    ) {
        // Заголовок-статус с секундомером
        val finished = !progress.isRunning && progress.startedAt > 0
        // `isRunning` is tested first, so a running send always shows the info icon; once it has
        // stopped, `finishedOk` picks between the check icon and the error icon.
        val (icon, tint) = when {
            progress.isRunning -> Icons.Filled.Info to MaterialTheme.colorScheme.primary
            progress.finishedOk -> Icons.Filled.CheckCircle to MaterialTheme.colorScheme.primary
            progress.finishedOk.not() -> Icons.Filled.Error to MaterialTheme.colorScheme.error
            else -> Icons.Filled.Info to MaterialTheme.colorScheme.primary
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(28.dp))
            Spacer(Modifier.width(10.dp))
            // `weight(1f)` lets the title take the free width, which keeps the stopwatch pinned to
            // the right edge.
            Text(
                progress.title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f),
            )
            Text(
                formatElapsed(elapsedMillis),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(Modifier.height(8.dp))

        // The label background is the tertiary container when `withFilter` is set and the primary
        // container otherwise.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = if (progress.withFilter) {
                MaterialTheme.colorScheme.tertiaryContainer
            } else {
                MaterialTheme.colorScheme.primaryContainer
            },
        ) {
            // The value built from `progress` is invoked here as the Surface's content.
            SendProgressModeLabel(progress)()
        }

        // ── Summary block после завершения ──
        if (finished) {
            Spacer(Modifier.height(10.dp))
            // `summaryBlock` is called only when `finished` is true.
            summaryBlock(progress, elapsedMillis)
        }

        Spacer(Modifier.height(16.dp))

        // ── Большой процент ──
        val pct = progress.progress.coerceIn(0f, 1f)
        // The clamp on the line above keeps the value in 0..1 first; for example, 0.456 becomes
        // 45.6, which rounds to 46.
        val pctInt = (pct * 100).roundToInt()
        // The error colour is used only for a stopped, unsuccessful run, and the big percent and
        // the bar share this colour.
        val barColor = when {
            !progress.finishedOk && !progress.isRunning -> MaterialTheme.colorScheme.error
            else -> MaterialTheme.colorScheme.primary
        }

        Text(
            "$pctInt %",
            style = MaterialTheme.typography.displaySmall,
            fontWeight = FontWeight.Black,
            color = barColor,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 44.sp,
        )

        Spacer(Modifier.height(10.dp))

        // This takes the same clamped `pct` as the text, so the bar and the number always agree.
        LinearProgressIndicator(
            progress = pct,
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .clip(RoundedCornerShape(6.dp)),
            color = barColor,
            trackColor = MaterialTheme.colorScheme.surfaceVariant,
        )

        Spacer(Modifier.height(10.dp))

        // ── Большой счётчик ──
        val totalText = if (progress.totalReady > 0) "${progress.sentCount} из ${progress.totalReady}" else progress.sentCount.toString()
        // For example, 12 sent of 40 ready shows "12 из 40"; while `totalReady` is 0, only the
        // sent count is shown.
        Text(
            totalText,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(Modifier.height(2.dp))

        // The chunk position appears once `totalChunks` is known; before that a preparation
        // placeholder is shown.
        val chunkText = if (progress.totalChunks > 0) {
            "Пачка ${progress.currentChunk}/${progress.totalChunks}"
        } else {
            "Подготовка…"
        }
        // ETA по средней скорости обработки; пока ничего не обработано — без прогноза.
        val etaText = if (progress.isRunning) {
            // Failed items count as processed for the speed estimate, but skipped items do not.
            val done = progress.sentCount + progress.failedCount
            // The guards prevent division by zero when nothing has been processed yet and drop the
            // forecast once processed items reach the total.
            if (done > 0 && progress.totalReady > 0 && done < progress.totalReady) {
                val msPerItem = elapsedMillis.toDouble() / done
                // For example, 30000 ms over 10 done gives 3000 ms per item, and 30 items left
                // give 90000 ms.
                val etaMs = (msPerItem * (progress.totalReady - done)).toLong()
                "осталось ~${formatElapsed(etaMs)}"
            } else null
        } else null
        // The ETA is appended with a separator only when `etaText` is not null.
        Text(
                "Отправлено записей · $chunkText${etaText?.let { "  ·  $it" } ?: ""}",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(Modifier.height(14.dp))

        // ── Три отдельные карточки статусов: Успешно / Пропуск / Ошибки ──
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            statusChip(
                label = "✓ Успешно",
                count = progress.sentCount,
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.weight(1f),
            )
            // The skip chip adds the no-reading and no-photo skip counts into one number.
            statusChip(
                label = "⚠ Пропуск",
                count = progress.skippedNoReading + progress.skippedNoPhoto,
                tint = MaterialTheme.colorScheme.tertiary,
                modifier = Modifier.weight(1f),
            )
            statusChip(
                label = "✕ Ошибки",
                count = progress.failedCount,
                tint = MaterialTheme.colorScheme.error,
                modifier = Modifier.weight(1f),
            )
        }

        Spacer(Modifier.height(10.dp))

        // ── Разворачивающийся лог событий ──
        val expandInt = remember { MutableInteractionSource() }
        // `indication = null` removes the click ripple; tapping the row flips the caller's
        // `expanded` state, which both the arrow icon and the log visibility read.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = expandInt, indication = null) { expanded.value = !expanded.value }
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The header shows how many events the log holds even while it is collapsed.
            Text(
                "Подробнее (${progress.events.size})",
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.weight(1f),
            )
            Icon(
                imageVector = if (expanded.value) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                contentDescription = null,
            )
        }
        // The log animates in and out with `expanded` instead of being removed abruptly.
        AnimatedVisibility(visible = expanded.value) {
            // The content built from `progress` is invoked within its own receiver scope.
            with(SendProgressEventsContent(progress)) { invoke() }
        }

        Spacer(Modifier.height(14.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            // Only one button is shown: Cancel while running, Close afterwards.
            if (progress.isRunning) {
                TextButton(onClick = onCancel, content = SendProgressDialogComposables.cancelButtonText)
            } else {
                TextButton(onClick = onDismiss) { Text("Закрыть") }
            }
        }
    }
}
