/*
 * Shows a screen only when a Vedomost is present: a scrolling column with a header, an item list,
 * details and a "Прочее" action row that carries a menu. Each section is wrapped in
 * ScaleInAnimation with its own delay, so the sections appear one after another. The outer padding
 * is applied before scrolling and the 16 dp padding after it, so the inner padding scrolls with
 * the content.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.ui.components.ScaleInAnimation

@Composable
fun CardAbonScreenContent(
    padding: PaddingValues,
    vedomost: Vedomost?,
    vedomostItems: List<*>
) {
    // A null vedomost draws nothing, not even an empty column.
    vedomost?.let { vedomostItem ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The delays go 0, 50, 100 and then 200 ms, so the last row waits twice as long after
            // the one before it.
            ScaleInAnimation(delayMillis = 0) {
                CardAbonHeader(vedomost = vedomostItem)
            }
            ScaleInAnimation(delayMillis = 50) {
                // The list is an untyped List<*> and is passed through unchanged.
                CardAbonItems(items = vedomostItems)
            }
            ScaleInAnimation(delayMillis = 100) {
                CardAbonDetails(vedomost = vedomostItem)
            }
            ScaleInAnimation(delayMillis = 200) {
                CardAbonActionItem(
                    title = "Прочее",
                    icon = Icons.Default.MoreHoriz,
                    color = Color(0xFF455A64),
                    trailingContent = { CardAbonMoreMenu(vedomost = vedomostItem) }
                )
            }
            // Together with the 12 dp column spacing and the 16 dp padding, this leaves 44 dp
            // below the last row.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
