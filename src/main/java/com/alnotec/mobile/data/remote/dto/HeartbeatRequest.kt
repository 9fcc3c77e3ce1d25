package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Heartbeat request body.
 */
data class HeartbeatRequest(
    @SerializedName("app_version")
    val appVersion: String? = null,
    val battery: Int? = null,
    val network: String? = null,
)
