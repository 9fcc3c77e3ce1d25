/*
 * Suspends while the repository fetches user info, then stores the result in the shared state so
 * the Compose code reading it recomposes.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.domain.model.UserInfo
import com.alnotec.mobile.domain.repository.AuthRepository

internal suspend fun loadUser(repository: AuthRepository, userState: MutableState<UserInfo?>) {
    userState.value = repository.getUserInfo()
}
