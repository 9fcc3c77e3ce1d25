/*
 * Performs a remote login with the given username and password, then passes the result to
 * LoginResultLambda, which updates the loading, success and error states that a caller observes.
 */
package com.alnotec.mobile

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoginLambda(
    private val activity: MainActivity,
    private val username: String,
    private val password: String,
    private val isLoading: MutableState<Boolean>,
    private val success: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Runs on the caller's dispatcher.
        val result = activity.authRepository.value.loginRemote(username, password)
        // Compose state is written on the main thread, so the result is applied only after
        // switching to Dispatchers.Main.
        withContext(Dispatchers.Main) {
            LoginResultLambda(result, isLoading, success, errorMessage).invoke()
        }
    }
}
