/*
 * Shows a tinted banner for rejected uploads, with an error icon, a bold label giving the
 * failed-item count, and either a small spinner while loading or a retry button. The caller owns
 * the list and the loading flag, and the row reports taps only through onRetry.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.usecase.FailedUpload
import com.alnotec.mobile.ui.theme.ErrorColor

@Composable
internal fun FailedUploadsHeader(
    failedUploads: List<FailedUpload>,
    isLoading: Boolean,
    onRetry: () -> Unit
) {
    // Background is applied before padding, so the faint error tint fills the whole row, padding
    // included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ErrorColor.copy(alpha = 0.08f))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Filled.ErrorOutline,
            contentDescription = null,
            tint = ErrorColor,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        // weight(1f) gives the label all leftover width and pushes the spinner or button to the
        // right edge. The count is the list size, so an empty list shows zero.
        Text(
            text = "Отклонённые (${failedUploads.size})",
            color = ErrorColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.weight(1f)
        )
        // The spinner replaces the button while loading, so retry cannot be tapped again until
        // isLoading turns false.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                strokeWidth = 2.dp,
                color = ErrorColor
            )
        } else {
            TextButton(onClick = onRetry) { Text("Повторить") }
        }
    }
}
