package com.alnotec.mobile

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** At start: the signed-in user's code, shown (and offered) on the PIN reset screen. */
internal class StartupEffect(
    private val activity: MainActivity,
    private val enteredPin: MutableState<String>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        enteredPin.value = activity.authRepository.value.getUserInfo()?.fsbdvcode ?: ""
    }
}
