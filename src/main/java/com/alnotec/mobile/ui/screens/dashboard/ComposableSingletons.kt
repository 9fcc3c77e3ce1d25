/*
 * Holds two composable lambdas as values on a single object, so one instance of each is shared by
 * callers: a back-arrow icon with a content description, and a close label for a button.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

/**
 * closeButtonLabel has a RowScope receiver, so it matches the content parameter of Material 3
 * buttons, which is typed RowScope content.
 */
internal object ComposableSingletons {
    // Back arrow icon
    internal val backIcon: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            androidx.compose.material.icons.Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Назад"
        )
    }

    // Content of the close TextButton
    internal val closeButtonLabel: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text("Закрыть")
    }
}
