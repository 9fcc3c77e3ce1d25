/*
 * Shows LoginScreen with a login-success action and two navAction callbacks. The success action is
 * a NavigateToMenuAction given the shared user state, the repository, the controller and the
 * coroutine scope this route object was constructed with.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.domain.model.UserInfo
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.ui.screens.login.LoginScreen
import kotlinx.coroutines.CoroutineScope

class LoginRoute(
    private val scope: CoroutineScope,
    private val repository: AuthRepository,
    private val navController: NavHostController,
    private val userState: MutableState<UserInfo?>
) {

    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Keyed on scope, repository and controller, so recompositions reuse one action while
        // those stay the same.
        val onLoginSuccess = remember(scope, repository, navController) {
            NavigateToMenuAction(userState, navController, repository, scope)
        }
        val onContactSelected = remember(navController) { navAction(navController, 27) }
        val onSkip = remember(navController) { navAction(navController, 28) }

        // LoginScreen receives the action as a () -> Unit through this cast, which throws at
        // runtime if NavigateToMenuAction is not that function type.
        LoginScreen(
            onLoginSuccess = onLoginSuccess as () -> Unit,
            onContactSelected = onContactSelected,
            onSkip = onSkip
        )
    }
}
