/*
 * Draws one small bold label for a debtor card, using the text and color fixed at construction,
 * padded 10dp horizontally and 4dp vertically. Content must run inside a composable context.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Текст-метка в карточке должника */
class DebtorCardText(
    private val text: String,
    private val color: Color
) {
    @Composable
    fun Content() {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelSmall,
            color = color,
            fontWeight = FontWeight.Bold
        )
    }
}
