/*
 * Assembles the log screen's top app bar from a static title, a back button that calls onBack and
 * the action row, which gets the view model and state holders unchanged. The Material 3 opt-in is
 * needed because TopAppBar is marked experimental.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ViewLogsTopBarContent(
    onBack: () -> Unit,
    viewModel: ViewLogsViewModel,
    logsState: State<*>,
    sendState: androidx.compose.runtime.State<SendLogsState>,
    filterState: MutableState<String>,
    tabState: MutableState<Int>
) {
    // The navigation, title and action content are all white over one fixed container color.
    TopAppBar(
        title = titleContent,
        navigationIcon = { ViewLogsNavIconContent(onBack) },
        actions = { ViewLogsActionsContent(viewModel, logsState, sendState, filterState, tabState) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = androidx.compose.ui.graphics.Color(0xFF37474F),
            navigationIconContentColor = androidx.compose.ui.graphics.Color.White,
            titleContentColor = androidx.compose.ui.graphics.Color.White,
            actionIconContentColor = androidx.compose.ui.graphics.Color.White
        )
    )
}
