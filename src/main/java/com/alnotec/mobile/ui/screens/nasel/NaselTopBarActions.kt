/*
 * Lays out the top bar's action icons from left to right. The order is help, a sync spinner, the
 * first-tab alert toggle, the filter button and two buttons driven by topActionOne and
 * topActionTwo. Which icons appear depends on the screen state and the selected tab. Both are read
 * during composition, so a change redraws the row.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.alnotec.mobile.ui.components.HelpIconButton

import handlers.StateClickHandler
import handlers.ViewModelClickHandler

@Composable
fun RowScope.NaselTopBarActions(
    onHelpClick: () -> Unit,
    viewModel: NaselViewModel,
    onFilterClick: () -> Unit,
    state: State<NaselState>,
    tabIndex: MutableIntState,
    highlighted: MutableState<Boolean>,
    topActionOne: MutableState<Boolean>,
    topActionTwo: MutableState<Boolean>,
) {
    HelpIconButton(onHelpClick)

    // While syncing, a small white spinner and an 8dp gap sit before the remaining actions.
    if (state.value.isSyncing) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
        Spacer(Modifier.width(8.dp))
    }

    // The alert action is only shown on the first tab
    if (tabIndex.intValue == 0) {
        // Keyed on viewModel, so a new handler is built only when a different view model is
        // passed.
        val onClick = remember(viewModel) { ViewModelClickHandler(viewModel, highlighted, 0) }
        IconButton(onClick = onClick) {
            NaselSearchIcon(highlighted)
        }
    }

    // Any non-blank filterSql marks the filter icon active; an empty or whitespace-only string
    // leaves it inactive.
    val active = state.value.filterSql.isNotBlank()
    IconButton(onClick = onFilterClick) {
        NaselFilterIcon(active)
    }

    // The last argument selects which action the shared handler performs
    val onOne = remember { StateClickHandler(topActionOne, 0) }
    IconButton(onClick = onOne, content = naselRefreshIcon)

    val onTwo = remember { StateClickHandler(topActionTwo, 1) }
    IconButton(onClick = onTwo, content = naselSendIcon)
}
