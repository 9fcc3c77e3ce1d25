/*
 * Renders a compact two-line chip as a composable lambda: a bold count above a one-line label,
 * both tinted with the same color and centred in a padded column.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class StatusChipContent(
    private val color: Color,
    private val count: Int,
    private val label: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The count is shown through toString, so zero or negative values appear as they are,
            // with no formatting or clamping.
            Text(count.toString(), style = MaterialTheme.typography.titleMedium, color = color, fontWeight = FontWeight.Black)
            // maxLines = 1 cuts a long label at one line, so it cannot make the chip taller.
            Text(label, style = MaterialTheme.typography.labelSmall, color = color, textAlign = TextAlign.Center, maxLines = 1)
        }
    }
}
