/*
 * Holds the server's reply to one photo upload; Gson maps the snake_case JSON keys onto its
 * fields.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PhotoUploadResponse(
    val success: Boolean,
    @SerializedName("remote_filename") val remoteFilename: String = "",
    @SerializedName("file_size") val fileSize: Long = 0,
    val message: String = ""
)
