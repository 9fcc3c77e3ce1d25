/*
 * Renders one meter-list row by index through PokazRow, with inline editing on and the meter font
 * size taken from NaselState.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.alnotec.mobile.domain.model.Pokaz

internal class PokazIndexedItemContent(
    private val items: List<Pokaz>,
    private val onItemClick: (Int?) -> Unit,
    private val state: State<NaselState>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // Single taps go to a no-op handler, so only a double tap reaches onItemClick. The
        // double-tap wrapper is remembered per wcode and is rebuilt only when the row's meter code
        // changes.
        val onDouble = remember(item.wcode) { NaselOnDouble(onItemClick, item) }
        val noopClick = remember { NaselNoopClick }

        PokazRow(
            pokaz = item,
            enableInlineEdit = true,
            fontSize = state.value.naselMeterFontSize,
            onItemClick = noopClick,
            onDoubleClick = onDouble,
        )
    }
}
