/*
 * Draws a one-row header showing an icon, the number of log lines, an optional file size, and the
 * current limit placed at the far right. The size is shown only for a positive byte count and is
 * scaled into bytes, kilobytes or megabytes using 1024 as the step. The limit is read from a
 * State, so a change to it recomposes this row.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LogsHeaderContent(
    contentColor: Color,
    logs: List<String>,
    sizeBytes: Long,
    limitState: State<Int>,
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Filled.Article,
            null,
            Modifier.size(14.dp),
            tint = contentColor
        )
        Text(
            text = "${logs.size} строк",
            color = contentColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        // A zero or negative size hides both the separator dot and the size text.
        if (sizeBytes > 0) {
            Text(
                text = "•",
                color = contentColor.copy(alpha = 0.5f),
                fontSize = 12.sp
            )
            val sizeText = when {
                sizeBytes < 1024 -> "$sizeBytes Б"
                // For example, 1536 bytes is below 1048576, so it becomes 1536 / 1024.0 = 1.5 and
                // shows as 1.5 КБ; the default locale decides the decimal separator.
                sizeBytes < 1024 * 1024 -> "%.1f КБ".format(sizeBytes / 1024.0)
                else -> "%.1f МБ".format(sizeBytes / (1024.0 * 1024))
            }
            Text(
                text = "Файл: $sizeText",
                color = contentColor.copy(alpha = 0.7f),
                fontSize = 12.sp
            )
        }
        // The weighted spacer takes all leftover width, which pushes the limit text to the end of
        // the row.
        Spacer(Modifier.weight(1f))
        Text(
            text = "Лимит: ${limitState.value}",
            color = contentColor.copy(alpha = 0.6f),
            fontSize = 11.sp
        )
    }
}
