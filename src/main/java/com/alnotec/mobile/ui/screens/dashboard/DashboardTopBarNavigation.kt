/*
 * Shows a back icon button in the top bar that invokes the back callback on click.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun DashboardTopBarNavigation(onBack: () -> Unit) {
    IconButton(onClick = onBack, content = ComposableSingletons.backIcon)
}
