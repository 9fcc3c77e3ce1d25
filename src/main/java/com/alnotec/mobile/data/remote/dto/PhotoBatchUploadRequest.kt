package com.alnotec.mobile.data.remote.dto

/**
 * Запрос massive photo upload.
 */
data class PhotoBatchUploadRequest(
    val photos: List<PhotoBatchItem>
)
