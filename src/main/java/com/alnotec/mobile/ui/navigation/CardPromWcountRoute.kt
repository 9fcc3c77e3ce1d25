/*
 * Shows CardPromWcountScreen for the wcode argument of the current entry, with a back callback
 * from navAction.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.cards.CardPromWcountScreen

class CardPromWcountRoute(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Falls back to 0 when the arguments bundle is null or has no wcode.
        val wcode = backStackEntry.arguments?.getInt("wcode") ?: 0
        // Remembered so recompositions reuse one callback until the controller changes.
        val onBack = remember(navController) { navAction(navController, 29) }

        CardPromWcountScreen(
            wcode = wcode,
            onBack = onBack
        )
    }
}
