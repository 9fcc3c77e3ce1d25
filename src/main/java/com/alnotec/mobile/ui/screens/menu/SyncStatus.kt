package com.alnotec.mobile.ui.screens.menu

/**
 * Private at top level, so it is visible only within this file.
 */
private data class SyncStatus(
    val isActive: Boolean,
    val component: String,
    val fraction: Float,
    val step: Int,
    val total: Int,
    val state: String,
)
