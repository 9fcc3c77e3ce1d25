/*
 * Shows the Nasel screen with a title and subtitle from caller-owned state. It also passes a
 * filter value that another screen can hand back through this back stack entry's saved state under
 * the key filterSql. Filter actions are built once per navController, and a clear callback resets
 * the handed-back value.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.FilterNavigationAction
import com.alnotec.mobile.ui.screens.nasel.NaselScreen

internal class NaselRoute(
    val navController: NavHostController,
    val titleState: State<String>,
    val subtitleState: State<String>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The flow starts at null, and collecting it as state recomposes the screen whenever a
        // value is written under that key.
        val filterState = backStackEntry.savedStateHandle.getStateFlow<String?>("filterSql", null)
        val returndata = filterState.collectAsState()
        val pathTitle = titleState.value
        val pathSubtitle = subtitleState.value
        NaselScreen(
            pathTitle,
            pathSubtitle,
            { navController.popBackStack() },
            remember(navController) { FilterNavigationAction(navController, 8) },
            { route: String -> navController.navigate(route) },
            { route: String -> navController.navigate(route) },
            { route: String -> navController.navigate(route) },
            remember(navController) { FilterNavigationAction(navController, 7) },
            returndata.value,
            // Clears the filter handed back through the saved state
            { backStackEntry.savedStateHandle["filterSql"] = null }
        )
    }
}
