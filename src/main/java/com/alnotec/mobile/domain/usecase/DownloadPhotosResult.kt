/*
 * Immutable result value holding a success flag, counters, a message and a cancellation flag, with
 * data-class equality and copy.
 */
package com.alnotec.mobile.domain.usecase

/**
 * Only success lacks a default, so every caller must pass it; other fields fall back to zero,
 * empty or false.
 */
data class DownloadPhotosResult(
    val success: Boolean,
    val received: Int = 0,
    val failed: Int = 0,
    val notOnServer: Int = 0,
    val total: Int = 0,
    val message: String = "",
    val wasCancelled: Boolean = false,
    val requested: Int = 0,
    val availableOnServer: Int = 0,
    val availableProbeFailed: Int = 0,
    val failedAfterRetries: Int = 0
)
