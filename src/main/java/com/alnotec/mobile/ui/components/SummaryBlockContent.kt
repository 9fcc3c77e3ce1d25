/*
 * Renders a send summary from a SendProgress snapshot and an elapsed time, as a left-aligned
 * column of text lines that all use one color. The header, sent line and time line are always
 * shown. The failure line and the precheck line appear only when their counts are positive.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.model.SendProgress

internal class SummaryBlockContent(
    private val color: Color,
    private val progress: SendProgress,
    private val elapsedMillis: Long,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(12.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text("ИТОГ", style = MaterialTheme.typography.labelLarge, color = color, fontWeight = FontWeight.Black)
            // When totalReady is not positive, the total is dropped: sentCount 3 with totalReady
            // 10 shows "3 из 10", while totalReady 0 shows only 3.
            Text(
                if (progress.totalReady > 0) {
                    "Отправлено: ${progress.sentCount} из ${progress.totalReady}"
                } else {
                    "Отправлено: ${progress.sentCount}"
                },
                style = MaterialTheme.typography.bodyMedium,
                color = color,
                fontWeight = FontWeight.Bold,
            )
            // This line is skipped when failedCount is zero, so a run with no failures shows no
            // error line.
            if (progress.failedCount > 0) {
                Text(
                    "Ошибок/пропусков: ${progress.failedCount}",
                    style = MaterialTheme.typography.bodySmall,
                    color = color,
                )
            }
            // The two precheck skip counters are summed into one figure, and the sum is computed
            // again for the text: skippedNoReading 2 plus skippedNoPhoto 1 shows 3.
            if (progress.skippedNoReading + progress.skippedNoPhoto > 0) {
                Text(
                    "Пропущено (precheck): ${progress.skippedNoReading + progress.skippedNoPhoto}",
                    style = MaterialTheme.typography.bodySmall,
                    color = color,
                )
            }
            Text("Время: ${formatElapsed(elapsedMillis)}", style = MaterialTheme.typography.bodySmall, color = color)
        }
    }
}
