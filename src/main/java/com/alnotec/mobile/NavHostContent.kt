/*
 * Builds the main navigation graph by passing AppNavigation the nav controller and six handlers,
 * each wrapping the activity.
 */
package com.alnotec.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.navigation.AppNavigation

internal class NavHostContent(
    private val navController: NavHostController,
    private val activity: MainActivity
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Each handler is remembered per activity, so recomposition hands AppNavigation the same
        // instances rather than new ones.
        AppNavigation(
            navController,
            remember(activity) { ClickHandler(activity, 0) },
            remember(activity) { ClickHandler(activity, 1) },
            remember(activity) { ResultTaskLambda(activity) },
            remember(activity) { JobStarterLambda(activity) },
            remember(activity) { ClickHandler(activity, 2) },
            remember(activity) { ClickHandler(activity, 3) })
    }
}
