package com.alnotec.mobile.ui.screens.login

import com.alnotec.mobile.domain.model.UserInfo

/**
 * Состояние экрана входа. The view model builds it positionally from the first eight fields;
 * the code-check pair is reset by [LoginCodeChangeHandler] whenever the code changes.
 */
data class LoginUiState(
    val code: String,
    val password: String,
    val stayLogged: Boolean,
    val isLoading: Boolean,
    val error: String?,
    val loggedInUser: UserInfo?,
    val devicePending: Boolean,
    val deviceStatus: String?,
    val isCodeChecked: Boolean = false,
    val codeMessage: String? = null,
)
