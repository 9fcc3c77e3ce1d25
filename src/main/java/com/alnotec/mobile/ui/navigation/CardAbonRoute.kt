/*
 * Shows CardAbonScreen for the conscode argument of the current back stack entry, with two
 * navAction callbacks as its back and help handlers.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.cards.CardAbonScreen

class CardAbonRoute(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Gives 0 when the entry has no arguments bundle or the bundle lacks conscode.
        val conscode = backStackEntry.arguments?.getInt("conscode") ?: 0
        val onAddMeter = remember(navController) { navAction(navController, 24) }
        val onMeterClick = remember(navController) { navAction(navController, 25) }

        // The callback built with 24 becomes the screen's back handler and the one built with 25
        // its help handler.
        CardAbonScreen(
            conscode = conscode,
            onBack = onAddMeter,
            onHelp = onMeterClick
        )
    }
}
