/*
 * Serves as the (code, password) submit callback for PIN login: it sets loading, clears any
 * earlier error, then runs LoginLambda on the IO dispatcher and passes it the three states.
 */
package com.alnotec.mobile

import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PinSubmitAction(
    private val activity: MainActivity,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val resultState: MutableState<Boolean>
) : (String, String) -> Unit {
    override fun invoke(code: String, password: String) {
        loadingState.value = true
        errorState.value = null
        // The coroutine belongs to the activity's lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            LoginLambda(
                activity = activity,
                username = code,
                password = password,
                isLoading = loadingState,
                success = resultState,
                errorMessage = errorState
            )(this)
        }
    }
}
