/*
 * Lays out the log screen's top-bar actions: a send control, a filter button and two clear
 * buttons. Their click handlers come from the view model or from action objects built over the
 * caller's state holders, and nothing here keeps state of its own.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import actions.LogFilterAction
import actions.ClearLogsAction

@Composable
internal fun ViewLogsActionsContent(
    viewModel: ViewLogsViewModel,
    logsState: State<*>,
    sendState: androidx.compose.runtime.State<SendLogsState>,
    filterState: MutableState<String>,
    tabState: MutableState<Int>
) {
    // Send logs
    if (sendState.value is SendLogsState.Sending) {
        // Reading sendState.value makes this recompose when sending starts or ends, so a 20 dp
        // spinner replaces the send button while the state is Sending.
        CircularProgressIndicator(
            modifier = Modifier
                .size(20.dp)
                .padding(end = 4.dp),
            color = androidx.compose.ui.graphics.Color.White,
            strokeWidth = 2.dp
        )
    } else {
        IconButton(
            onClick = viewModel::sendLogs,
            content = sendLogsIconContent
        )
    }

    // The filter action is given the caller's logs, filter text and selected-tab holders.
    IconButton(
        onClick = LogFilterAction(logsState, filterState, tabState),
        content = filterIconContent
    )

    IconButton(
        onClick = ClearLogsAction(viewModel, 2),
        content = clearLogsActionIconContent
    )

    // Clear logs
    IconButton(
        onClick = viewModel::clearLogs,
        content = clearLogsIconContent
    )
}
