package com.alnotec.mobile.ui.screens.menu

/**
 * State of the background app update, read from the AppUpdateWorker's progress data.
 */
data class AppUpdateStatus(
    val isActive: Boolean,
    val component: String,
    val fraction: Float,
    val step: Int,
    val total: Int,
    val state: String,
    val version: String,
    val apkPath: String,
    val firedAt: Long,
)
