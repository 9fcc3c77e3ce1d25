/*
 * Shows the card screen for one aboncode taken from the back stack entry's arguments, and gives it
 * a callback that pops the back stack.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.cards.CardPromAbonScreen

internal class CardPromAbonRoute(
    val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Null arguments fall back to 0 here, and Bundle.getInt also returns 0 for an absent key.
        val abonCode = backStackEntry.arguments?.getInt("aboncode") ?: 0
        CardPromAbonScreen(abonCode, { navController.popBackStack() })
    }
}
