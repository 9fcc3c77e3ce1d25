/*
 * Gson-mapped batch entry pairing wcode and filename with base64data content.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PhotoBatchItem(
    val wcode: Int,
    val filename: String,
    @SerializedName("base64data") val base64data: String,
)
