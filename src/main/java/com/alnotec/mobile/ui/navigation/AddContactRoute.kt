/*
 * Shows AddContactScreen, wiring it to a Koin-provided MessagingViewModel, a contact-select
 * handler and a back callback, with the string held in valueState passed as fcmToken.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.ContactSelectHandler
import com.alnotec.mobile.ui.screens.messaging.AddContactScreen
import com.alnotec.mobile.ui.screens.messaging.MessagingViewModel
import org.koin.androidx.compose.koinViewModel

class AddContactRoute(
    private val navController: NavHostController,
    private val valueState: State<String>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val viewModel: MessagingViewModel = koinViewModel()
        // Reading value here during composition subscribes this route, so each new string
        // recomposes it and the screen gets the new token.
        val fcmToken = valueState.value
        // Keyed on both, so the handler is rebuilt only when the view model or the controller
        // changes.
        val onContactSelected = remember(viewModel, navController) {
            ContactSelectHandler(viewModel, navController)
        }
        val onBack = remember(navController) { navAction(navController, 20) }

        AddContactScreen(
            fcmToken = fcmToken,
            onContactSelected = onContactSelected,
            onBack = onBack
        )
    }
}
