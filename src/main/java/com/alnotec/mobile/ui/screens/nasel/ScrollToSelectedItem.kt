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
    // Items are matched by cyrName rather than by identity, so the first item with an equal name
    // is scrolled to.
    val index = uiState.value.items.indexOfFirst { it.cyrName == selected.cyrName }
    if (index != -1) {
        listState.animateScrollToItem(index)
    }
}
