package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

/**
 * Scrolls the list to the selected item, if one is selected and present in the list.
 */
suspend fun scrollToSelectedItem(
    uiState: State<NaselState>,
    listState: LazyListState
) {
    val selected = uiState.value.selectedItem ?: return
    // Items are matched by key rather than by identity, so a reloaded copy of the row is found
    // too.
    val index = uiState.value.items.indexOfFirst { it.key == selected.key }
    if (index != -1) {
        listState.animateScrollToItem(index)
    }
}
