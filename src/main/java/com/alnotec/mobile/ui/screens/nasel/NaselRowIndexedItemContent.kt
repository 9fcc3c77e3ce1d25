/*
 * Renders one subscriber-list row by index. It looks up that subscriber's send status in
 * NaselState.meterStatus by conscode, treating a missing entry as 0 and 0. It then passes the
 * subscriber, the meter, the open flag, both status values and the font size to VedomostRow.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

internal class NaselRowIndexedItemContent(
    private val items: List<NaselItem>,
    private val state: State<NaselState>,
    private val viewModel: NaselViewModel,
    private val onRowDouble: (Int?) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        val sub = item.subscriber
        val pokaz = item.meter
        val meterIdKey = sub.conscode
        val sendState = state.value.meterStatus[meterIdKey]

        // The click handler is kept per item.key. Reading the item through rememberUpdatedState
        // lets that handler see the latest item without being rebuilt.
        val updatedItem = rememberUpdatedState(item)
        val onClick = remember(item.key) { NaselRowClick(viewModel, updatedItem) }
        val onDouble = remember(sub.conscode) { NaselRowDoubleClick(onRowDouble, sub) }

        // A row counts as open only when its key equals the selected item's key. When nothing is
        // selected, every row is closed.
        val isOpen = item.key == state.value.selectedItem?.key

        VedomostRow(
            sub,
            pokaz,
            isOpen,
            sendState?.first ?: 0,
            sendState?.second ?: 0,
            state.value.naselAbonFontSize,
            onClick,
            onDouble,
        )
    }
}
