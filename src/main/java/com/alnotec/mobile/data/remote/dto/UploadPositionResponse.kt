/*
 * Server reply carrying an upload position as a Long, zero by default.
 */
package com.alnotec.mobile.data.remote.dto

data class UploadPositionResponse(
    val success: Boolean,
    val position: Long = 0,
    val message: String = ""
)
