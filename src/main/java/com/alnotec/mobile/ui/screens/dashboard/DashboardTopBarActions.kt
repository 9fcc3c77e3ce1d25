/*
 * Fills the top bar's action row with a single help button that invokes the given callback when
 * clicked.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.alnotec.mobile.ui.components.HelpIconButton

@Composable
internal fun DashboardTopBarActions(scope: RowScope, onHelp: () -> Unit) {
    HelpIconButton(onClick = onHelp)
}
