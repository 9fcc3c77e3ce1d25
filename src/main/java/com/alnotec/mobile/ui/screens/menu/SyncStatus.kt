package com.alnotec.mobile.ui.screens.menu

/**
 * State of the background data sync, read from the AutoSyncWorker's progress data.
 */
data class SyncStatus(
    val isActive: Boolean,
    val component: String,
    val fraction: Float,
    val step: Int,
    val total: Int,
    val state: String,
)
