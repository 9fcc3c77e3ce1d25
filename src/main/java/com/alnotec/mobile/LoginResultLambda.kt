/*
 * Applies a login result to shared UI state: loading always ends, Success sets success, and Error
 * copies its message into errorMessage.
 */
package com.alnotec.mobile

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.domain.model.ResultWrapper

internal class LoginResultLambda(
    private val result: ResultWrapper<*>,
    private val isLoading: MutableState<Boolean>,
    private val success: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>
) {
    operator fun invoke() {
        isLoading.value = false
        // Any other result kind only clears loading, leaving success and errorMessage untouched.
        if (result is ResultWrapper.Success<*>) {
            success.value = true
        } else if (result is ResultWrapper.Error) {
            errorMessage.value = (result as ResultWrapper.Error).message
        }
    }
}
