/*
 * Renders SvodScreen with the current search text and three callbacks: two navigation callbacks
 * from ComposeArgs and a PokazNavigationHandler, built from the scope, DAO and controller, passed
 * as an Int handler.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.ui.screens.svod.SvodScreen
import app.compose.ComposeArgs
import kotlinx.coroutines.CoroutineScope

internal class SvodRoute(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val dao: PokazDao,
    private val searchQueryState: State<String>
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Reading searchQueryState.value here makes a query change recompose the screen; the
        // handler is remembered against scope, dao and navController and rebuilt if any changes.
        SvodScreen(searchQueryState.value, remember(navController) { ComposeArgs.navigationCallback(navController, 5) }, remember(scope, dao, navController) { PokazNavigationHandler(scope, dao, navController) as (Int) -> Unit }, remember(navController) { ComposeArgs.navigationCallback(navController, 6) })
    }
}
