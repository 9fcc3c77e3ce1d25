/*
 * Hosts the about screen as a navigation destination: invoking the route renders AboutScreen with
 * one callback from ComposeArgs.navigationCallback, remembered against navController so
 * recomposition reuses the same instance.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.about.AboutScreen
import app.compose.ComposeArgs

internal class AboutRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        AboutScreen(remember(navController) { ComposeArgs.navigationCallback(navController, 12) })
    }
}
