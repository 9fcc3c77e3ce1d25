/*
 * Holds the server's reply when an upload completes; JSON file_size fills fileSize.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UploadCompleteResponse(
    val success: Boolean,
    @SerializedName("file_size")
    val fileSize: Long = 0,
    val message: String = ""
)
