/*
 * Builds a click callback that reads itemState when clicked and selects that item as MANUAL.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.runtime.State

internal fun NaselRowClick(viewModel: NaselViewModel, itemState: State<NaselItem>): () -> Unit =
    {
        viewModel.selectItem(itemState.value, SelectionSource.MANUAL)
    }
