package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Login response.
 *
 * Some fields are mapped from snake_case JSON names.
 */
data class LoginResponse(
    val success: Boolean = false,
    val token: String = "",
    @SerializedName("expires_at")
    val expiresAt: String = "",
    val user: UserInfoResponse? = null,
    val message: String = "",
    @SerializedName("error_code")
    val errorCode: String = "",
)
