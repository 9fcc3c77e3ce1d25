/*
 * Renders BackupScreen for its navigation destination, passing two callbacks from
 * ComposeArgs.navigationCallback that differ only in their integer argument.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.backup.BackupScreen
import app.compose.ComposeArgs

internal class BackupRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each callback is remembered against navController on its own, so both survive
        // recomposition and are rebuilt together when the controller changes.
        BackupScreen(remember(navController) { ComposeArgs.navigationCallback(navController, 16) }, remember(navController) { ComposeArgs.navigationCallback(navController, 17) })
    }
}
