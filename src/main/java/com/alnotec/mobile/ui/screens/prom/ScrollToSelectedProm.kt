/*
 * Animates the list to the selected item, which is found by matching its wcode.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

suspend fun scrollToSelectedProm(
    listState: LazyListState,
    state: State<PromUiState>,
) {
    // With no selection, nothing scrolls.
    val selectedCode = state.value.selectedItem?.wcode ?: return
    val selectedIndex = state.value.items.indexOfFirst { it.wcode == selectedCode }
    // A selection that is not in items gives -1 and is skipped.
    if (selectedIndex != -1) {
        listState.animateScrollToItem(selectedIndex)
    }
}
