package com.alnotec.mobile.ui.screens.menu

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun LazyGridItemScope.MainMenuItemContent(
    index: Int,
    items: List<MenuItem>,
    onItemClick: (MenuItem) -> Unit,
) {
    // Look up the item here by index; the grid passes only the index, and it always falls inside
    // items.
    val item = items[index]
    // Keep the same click lambda across recompositions while item and onItemClick stay the same.
    val handleClick = remember(item, onItemClick) { { onItemClick(item) } }
    MenuItemCard(item = item, index = index, onClick = handleClick)
}
