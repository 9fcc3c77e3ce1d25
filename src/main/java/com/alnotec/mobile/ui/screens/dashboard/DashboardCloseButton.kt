/*
 * Renders a text button that calls the view model's flushMetrics on click, using a shared
 * composable lambda as its label.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal class DashboardCloseButton(private val viewModel: DashboardViewModel) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = { viewModel.flushMetrics() }, content = ComposableSingletons.closeButtonLabel)
    }
}
