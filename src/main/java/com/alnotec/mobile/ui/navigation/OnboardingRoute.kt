/*
 * Shows the onboarding screen, giving it one callback that pops the back stack to leave it.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.onboarding.OnboardingScreen

internal class OnboardingRoute(
    val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The screen is not given the navController, so this pop is its only navigation.
        OnboardingScreen({ navController.popBackStack() })
    }
}
