/*
 * Shows VedFilterScreen with the string held in valueState as the selected code, a
 * NavCallbackHandler for applying and a navAction back callback.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.NavCallbackHandler
import com.alnotec.mobile.ui.screens.filter.VedFilterScreen

class VedFilterRoute(
    private val navController: NavHostController,
    private val valueState: State<String>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Read during composition, so a change to the shared state recomposes this route with the
        // new code.
        val selectedCode = valueState.value
        val onApply = remember(navController) { NavCallbackHandler(navController, 1) }
        val onBack = remember(navController) { navAction(navController, 21) }
        VedFilterScreen(selectedCode, onApply, onBack)
    }
}
