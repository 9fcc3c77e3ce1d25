/*
 * Renders VoiceWordsScreen for its navigation destination with a single callback from
 * ComposeArgs.navigationCallback.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.settings.VoiceWordsScreen
import app.compose.ComposeArgs

internal class VoiceWordsRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The callback is remembered against navController, so recomposition passes the same
        // instance and only a new controller produces a fresh one.
        VoiceWordsScreen(remember(navController) { ComposeArgs.navigationCallback(navController, 13) })
    }
}
