package com.alnotec.mobile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Repairs photo paths for the current user; the result message is passed to the callback on main. */
class ReloadAuthAndRepairTask(
    private val activity: MainActivity,
    private val callback: (String) -> Unit,
) {
    suspend fun run() {
        val authRepo = activity.authRepository.value
        val currentUser = authRepo.getUserInfo()
        // With no signed-in user, nothing is executed and the fixed message goes to the callback
        // instead.
        val message = if (currentUser == null) {
            "Пользователь не авторизован"
        } else {
            val result = activity.reserveDependency.value.execute(currentUser.fsbdvcode)
            result
        }
        // The callback always runs on the main thread, whatever dispatcher run() was called from.
        withContext(Dispatchers.Main) {
            callback(message)
        }
    }
}
