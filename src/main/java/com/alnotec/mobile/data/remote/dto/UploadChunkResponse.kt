/*
 * Holds the server's reply to one uploaded chunk; JSON received_size fills receivedSize.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UploadChunkResponse(
    val success: Boolean,
    @SerializedName("received_size")
    val receivedSize: Long = 0,
    val message: String = ""
)
