/*
 * Renders a text button whose click handler is a ClearLogsAction built over the shared count state
 * with the value 0; remember keeps that one handler across recompositions.
 */
package com.alnotec.mobile.ui.screens.logs

import actions.ClearLogsAction
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ClearLogsButton(
    private val countState: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = remember {
                ClearLogsAction(countState, 0)
            },
            content = ComposableSingletons.ViewLogsScreenKt.dismissLabel
        )
    }
}
