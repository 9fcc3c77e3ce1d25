/*
 * Renders JournalScreen for its navigation destination with one callback built by
 * ComposeArgs.navigationCallback from navController.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.journal.JournalScreen
import app.compose.ComposeArgs

internal class JournalRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keying remember on navController keeps the callback instance stable across recomposition
        // and builds a new one only for a different controller.
        JournalScreen(remember(navController) { ComposeArgs.navigationCallback(navController, 14) })
    }
}
