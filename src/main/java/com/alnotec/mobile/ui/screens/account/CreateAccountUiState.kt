package com.alnotec.mobile.ui.screens.account

/**
 * A blank selectedFsbdvcode means no subdivision is chosen; register rejects it.
 */
data class CreateAccountUiState(
    val subdivisions: List<SubdivisionModel>,
    val selectedFsbdvcode: String,
    val login: String,
    val password: String,
    val isLoading: Boolean,
    val error: String?,
    val success: Boolean,
    val successMessage: String?,
    val searchQuery: String
)
