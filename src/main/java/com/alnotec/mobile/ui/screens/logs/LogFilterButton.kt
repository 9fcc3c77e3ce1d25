/*
 * Renders a confirm text button whose click handler is a LogFilterAction that holds the filter
 * text state, the page state and the view model.
 */
package com.alnotec.mobile.ui.screens.logs

import actions.LogFilterAction
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class LogFilterButton(
    private val filterState: MutableState<String>,
    private val pageState: MutableState<Int>,
    private val viewModel: ViewLogsViewModel,
) {

    @Composable
    operator fun invoke() {
        TextButton(
            onClick = remember(viewModel) {
                LogFilterAction(
                    filterState = this.filterState,
                    pageState = this.pageState,
                    viewModel = this.viewModel
                )
            },
            content = ComposableSingletons.ViewLogsScreenKt.confirmLabel
        )
    }
}
