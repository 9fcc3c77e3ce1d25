/*
 * Shows the account creation screen and passes two callbacks that both pop the back stack, so
 * either action returns to the previous destination.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.account.CreateAccountScreen

internal class RegisterRoute(
    val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        CreateAccountScreen({ navController.popBackStack() }, { navController.popBackStack() })
    }
}
