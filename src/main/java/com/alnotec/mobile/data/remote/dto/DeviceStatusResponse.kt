/*
 * Carries a device status reply; every field has a default, and status defaults to "none".
 */
package com.alnotec.mobile.data.remote.dto

data class DeviceStatusResponse(
    val success: Boolean = false,
    val status: String = "none",
    val message: String = "",
)
