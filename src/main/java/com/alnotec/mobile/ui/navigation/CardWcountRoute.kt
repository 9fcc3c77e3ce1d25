/*
 * Shows CardWcountScreen for the wcode argument of the current entry, with a back callback built
 * by navAction.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.cards.CardWcountScreen

class CardWcountRoute(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A null bundle and a missing key both yield 0.
        val wcode = backStackEntry.arguments?.getInt("wcode") ?: 0
        // Kept across recompositions; a new callback is made only for a new controller.
        val onBack = remember(navController) { navAction(navController, 26) }

        CardWcountScreen(
            wcode = wcode,
            onBack = onBack
        )
    }
}
