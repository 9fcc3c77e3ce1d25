package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.alnotec.mobile.MainActivity
import com.alnotec.mobile.ui.screens.settings.SettingsScreen
import app.compose.ComposeArgs

internal class SettingsRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Five callbacks go to SettingsScreen in parameter order. Each is remembered against
        // navController, so recomposition reuses the same instances, and a new controller rebuilds
        // all five together. The PIN view model is the activity's, whose lock MainContent shows.
        SettingsScreen(remember(navController) { ComposeArgs.navigationCallback(navController, 7) }, remember(navController) { ComposeArgs.navigationCallback(navController, 8) }, remember(navController) { ComposeArgs.navigationCallback(navController, 9) }, remember(navController) { ComposeArgs.navigationCallback(navController, 10) }, remember(navController) { ComposeArgs.navigationCallback(navController, 11) }, pinViewModel = (LocalContext.current as MainActivity).viewModel.value)
    }
}
