package com.alnotec.mobile.data.remote.dto

/**
 * Ответ массива.
 */
data class PhotoBatchUploadResponse(
    val success: Boolean = false,
    val received: Int = 0,
    val errors: Int = 0,
    val skipped: Int = 0,
    val results: List<PhotoBatchResultItem> = emptyList(),
    val message: String = ""
)
