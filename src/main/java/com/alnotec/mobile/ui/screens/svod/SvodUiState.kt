package com.alnotec.mobile.ui.screens.svod

import java.util.Date

/**
 * ddata and error may be null; selectedIndex has no range enforced here.
 */
data class SvodUiState(
    val records: List<Any>,
    val isLoading: Boolean,
    val isSyncing: Boolean,
    val ddata: Date?,
    val error: String?,
    val selectedIndex: Int,
    val localIwm: Map<Any, Any>
)
