package com.alnotec.mobile

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The menu's activity actions, in AppNavigation's order: 0 log out, 1 cancel «Принять фото»,
 * 2 clear the local data, 3 exit the app.
 */
internal class ClickHandler(private val activity: MainActivity, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> activity.lifecycleScope.launch(Dispatchers.IO) { activity.authRepository.value.logout() }
            1 -> activity.job?.cancel()
            2 -> activity.lifecycleScope.launch(Dispatchers.IO) { CleanLocalDataTask(activity).run() }
            else -> activity.finishAffinity()
        }
    }
}
