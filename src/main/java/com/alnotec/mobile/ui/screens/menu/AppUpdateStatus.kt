package com.alnotec.mobile.ui.screens.menu

/**
 * Private at top level, so only code in this file can create or read it.
 */
private data class AppUpdateStatus(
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
