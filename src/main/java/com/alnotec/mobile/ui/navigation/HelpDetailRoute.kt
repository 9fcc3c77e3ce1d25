/*
 * Opens the help article named by the slug argument of the back stack entry, with a back action
 * that pops the stack.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.help.HelpArticleScreen

internal class HelpDetailRoute(
    val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Null arguments or an absent key yield an empty slug.
        val slug = backStackEntry.arguments?.getString("slug") ?: ""
        HelpArticleScreen(slug, { navController.popBackStack() })
    }
}
