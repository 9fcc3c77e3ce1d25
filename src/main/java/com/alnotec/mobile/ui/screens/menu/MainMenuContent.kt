/*
 * Lays out the main menu as a scrolling two-column grid with one card per entry in items. Each
 * cell gets its index and the whole list, looks up its own entry, and reports clicks through
 * onItemClick.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MainMenuContent(items: List<MenuItem>, onItemClick: (MenuItem) -> Unit, padding: PaddingValues)
 {
    // Padding comes before background, so the background colour fills only the area inside the
    // screen padding.
    Column(modifier = Modifier.fillMaxSize().padding(padding).background(MaterialTheme.colorScheme.background), verticalArrangement = Arrangement.Top) {

        // The grid adds its own 16dp inset and 14dp gaps between cells in both directions, on top
        // of the outer padding.
        androidx.compose.foundation.lazy.grid.LazyVerticalGrid(
            columns = androidx.compose.foundation.lazy.grid.GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            content = {
                itemsIndexed(items) { index, _ ->
                    MainMenuItemContent(index = index, items = items, onItemClick = onItemClick)
                }
            }
        )
    }
}
