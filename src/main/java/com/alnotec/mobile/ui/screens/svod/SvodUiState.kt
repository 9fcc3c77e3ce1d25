package com.alnotec.mobile.ui.screens.svod

import com.alnotec.mobile.domain.model.Proverka
import java.util.Date

/**
 * lastSyncDate and syncError may be null; selectedIndex has no range enforced here.
 */
data class SvodUiState(
    val records: List<Proverka>,
    val isLoading: Boolean,
    val isSyncing: Boolean,
    val lastSyncDate: Date?,
    val syncError: String?,
    val selectedIndex: Int,
    val localIwmMap: Map<Int, Int>
)
