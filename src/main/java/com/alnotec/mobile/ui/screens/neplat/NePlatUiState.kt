/*
 * Immutable screen state with the NePlatKvit records, their text and state filters, loading and
 * sync flags, messages and font size.
 */
package com.alnotec.mobile.ui.screens.neplat

import com.alnotec.mobile.domain.model.NePlatKvit

/**
 * Every field has a default, so NePlatUiState() is an empty, idle state with font size 14.
 */
data class NePlatUiState(
    val records: List<NePlatKvit> = emptyList(),
    val filter: String = "",
    val stateFilter: Int? = null,
    val isLoading: Boolean = false,
    val isSyncing: Boolean = false,
    val syncProgress: Float = 0f,
    val error: String? = null,
    val message: String? = null,
    val fontSize: Int = 14
)
