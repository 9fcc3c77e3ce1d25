package com.alnotec.mobile.data.remote.dto

/** Login request body. */
data class LoginRequest(
    val fsbdvcode: String,
    val password: String,
    val imei: String = "0",
    val sn: String = "0",
    val nmodel: String = "0",
)
