/*
 * Shows PromFilterScreen with a NavCallbackHandler for applying the filter and a navAction back
 * callback; it reads no route arguments.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.NavCallbackHandler
import com.alnotec.mobile.ui.screens.filter.PromFilterScreen

class PromFilterRoute(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val onApply = remember(navController) { NavCallbackHandler(navController, 2) }
        val onBack = remember(navController) { navAction(navController, 22) }
        // Passed positionally, so their order here decides which parameter of PromFilterScreen
        // each one fills.
        PromFilterScreen(onApply, onBack)
    }
}
