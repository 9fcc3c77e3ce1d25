/*
 * Shows the help screen with two callbacks: one pops the back stack, and the other navigates to
 * whatever route string the screen passes in.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.help.HelpScreen

internal class HelpRoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        HelpScreen({ navController.popBackStack() }, { route: String -> navController.navigate(route) })
    }
}
