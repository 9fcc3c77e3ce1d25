package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Heartbeat response.
 */
data class HeartbeatResponse(
    val success: Boolean = false,
    @SerializedName("server_time")
    val serverTime: String = "",
    val message: String = "",
)
