/*
 * Shows PhotoScreen for the wcode argument, with a NavCallbackHandler for the saved-photo event
 * and a navAction back callback.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.NavCallbackHandler
import com.alnotec.mobile.ui.screens.photo.PhotoScreen

class PhotoRoute(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // 0 when there is no arguments bundle or no wcode in it.
        val wcode = backStackEntry.arguments?.getInt("wcode") ?: 0
        // Both callbacks are remembered per controller, so the screen gets the same instances
        // across recompositions.
        val onPhotoSaved = remember(navController) { NavCallbackHandler(navController, 3) }
        val onBack = remember(navController) { navAction(navController, 23) }

        PhotoScreen(
            wcode = wcode,
            onPhotoSaved = onPhotoSaved,
            onBack = onBack
        )
    }
}
