/*
 * Immutable snapshot of the account-creation screen: loaded subdivisions, chosen code,
 * credentials, search text, and loading, error and success flags.
 */
package com.alnotec.mobile.ui.screens.account

import com.alnotec.mobile.data.remote.dto.SubdivisionDto

data class CreateAccountUiState(
    val subdivisions: List<SubdivisionDto>,
    val selectedFsbdvcode: String,
    val login: String,
    val password: String,
    val isLoading: Boolean,
    val error: String?,
    val success: Boolean,
    val successMessage: String?,
    val searchQuery: String
)
