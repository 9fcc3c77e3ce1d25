/*
 * Renders the body of a progress dialog as a full-width, centered column with 12 dp gaps. From top
 * to bottom it shows a progress bar, an optional cancelling notice, the message, and an optional
 * "current / total" counter. The value of progress decides the bar mode. All state belongs to the
 * caller, and the column recomposes when any parameter changes.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.ui.theme.error
import com.alnotec.mobile.ui.theme.primary

@Composable
internal fun ProgressDialogContent(
    progress: Float,
    isCancelling: Boolean,
    message: String,
    total: Int,
    current: Int,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A negative progress value means the progress is unknown
        if (progress < 0f) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = primary,
            )
        } else {
            // Any non-negative value lands here, including exactly 0f, which draws an empty bar.
            // Values are clamped, so 0.4 fills 40% and 1.5 draws a full bar.
            LinearProgressIndicator(
                progress = { progress.coerceIn(0f, 1f) },
                modifier = Modifier.fillMaxWidth(),
                color = primary,
            )
        }

        // The notice sits above the message in the error color, so the user sees that the cancel
        // was accepted while the current request still runs.
        if (isCancelling) {
            Text(
                text = "Отмена… дождитесь завершения текущего запроса",
                color = error,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        Text(
            text = message,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )

        // The counter is hidden when total is zero or negative. current is not checked against
        // total, so 5 and 3 would show "5 / 3".
        if (total > 0) {
            Text(
                text = "$current / $total",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
