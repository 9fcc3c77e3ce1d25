/*
 * Holds user and device fields; JSON reg_date fills regDate.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so Kotlin also generates a no-argument constructor.
 */
data class UserInfoResponse(
    val fsbdvcode: String = "",
    val sbdvcode: String = "",
    val chiefname: String = "",
    val imei: String = "",
    val sn: String = "",
    val nmodel: String = "",
    @SerializedName("reg_date")
    val regDate: String = "",
    val period: String = ""
)
