/*
 * Draws the screen title as a bold label with the item count beside it, and the last update date
 * below it when one is known. Both parts read the passed state's value during composition, so the
 * title recomposes whenever that state changes.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.util.DateUtils

@Composable
fun PromTitle(state: State<PromUiState>) {
    Column(
        verticalArrangement = Arrangement.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("ПРОМ", fontWeight = FontWeight.Bold, maxLines = 1)
            // The count is left out for an empty list, so a zero is never shown.
            if (state.value.items.isNotEmpty()) {
                Text(
                    "· " + state.value.items.size,
                    color = Color.White.copy(alpha = 0.75f),
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // This null check guards the !! below, and without ddata the second line is dropped.
        if (state.value.ddata != null) {
            Text(
                "Обновлено: " + DateUtils.formatDate(state.value.ddata!!),
                color = Color.White.copy(alpha = 0.75f),
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
