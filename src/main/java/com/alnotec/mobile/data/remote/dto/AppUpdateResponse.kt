/*
 * Body of an update-check reply; SerializedName maps the snake_case JSON keys, and each field has
 * a default.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AppUpdateResponse(
    @SerializedName("has_update") val hasUpdate: Boolean = false,
    val version: String = "",
    @SerializedName("show_version") val showVersion: String = "",
    @SerializedName("time_interval") val timeInterval: Long = 0
)
