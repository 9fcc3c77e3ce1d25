/*
 * Renders MessagingScreen for its destination with two callbacks from
 * ComposeArgs.navigationCallback, passed by position in the order the screen declares them.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.messaging.MessagingScreen
import app.compose.ComposeArgs

internal class MessagingRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Both callbacks share the navController key, so a new controller replaces them together
        // while recomposition reuses the existing pair.
        MessagingScreen(remember(navController) { ComposeArgs.navigationCallback(navController, 18) }, remember(navController) { ComposeArgs.navigationCallback(navController, 19) })
    }
}
