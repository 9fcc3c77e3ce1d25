/*
 * Renders ViewLogsScreen when its destination is shown, handing it one navController-bound
 * callback from ComposeArgs.navigationCallback; remember keyed on navController keeps that
 * callback stable across recompositions.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.logs.ViewLogsScreen
import app.compose.ComposeArgs

internal class LogsRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        ViewLogsScreen(remember(navController) { ComposeArgs.navigationCallback(navController, 15) })
    }
}
