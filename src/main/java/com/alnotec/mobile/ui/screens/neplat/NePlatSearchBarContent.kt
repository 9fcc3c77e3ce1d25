/*
 * Supplies the NePlat search bar as a composable lambda whose filter edits go to
 * viewModel.setFilter and whose search start is a ClickHandler built from the view model and 4.
 */
package com.alnotec.mobile.ui.screens.neplat

import app.ui.composables.NoOpAction
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import callbacks.ClickHandler
import com.alnotec.mobile.ui.components.SearchBar

internal class NePlatSearchBarContent(
    private val viewModel: NePlatViewModel,
    private val uiState: State<NePlatUiState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading uiState.value during composition makes the bar recompose when the filter
        // changes.
        SearchBar(
            filter = uiState.value.filter,
            onFilterChange = viewModel::setFilter,
            onClearFilter = NoOpAction(0) as () -> Unit,
            onStartSearch = ClickHandler(viewModel, 4),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
        )
    }
}
