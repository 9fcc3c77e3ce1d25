package com.alnotec.mobile.data.remote.dto

/**
 * Generic envelope for `{success, data}` responses.
 */
data class DataResponse<T>(
    val success: Boolean,
    val data: T?,
    val message: String = "",
)
