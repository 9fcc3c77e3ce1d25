/*
 * Renders the lazy-list row at a given index as an animated KvitCard, reading font size from the
 * shared UI state; card actions report to the view model by the item's conscode, and a tap stores
 * the item in selectedKvit.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alnotec.mobile.domain.model.NePlatKvit
import com.alnotec.mobile.ui.components.AnimatedListItem

private class KvitListItem(
    private val items: List<NePlatKvit>,
    private val viewModel: NePlatViewModel,
    private val uiState: State<NePlatUiState>,
    private val selectedKvit: MutableState<NePlatKvit?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, or the lookup throws.
        val kvit = items[index]
        AnimatedListItem(index) {
            // Marking viewed sends code 0 and marking payed sends code 2, both for the same
            // conscode.
            KvitCard(
                kvit = kvit,
                fontSize = uiState.value.fontSize,
                onSetViewed = { viewModel.updateState(kvit.conscode, 0) },
                onSetPayed = { viewModel.updateState(kvit.conscode, 2) },
                onClick = { selectedKvit.value = kvit }
            )
        }
    }
}
