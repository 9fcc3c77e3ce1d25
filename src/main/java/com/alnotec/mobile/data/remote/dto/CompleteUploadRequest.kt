/*
 * Request body naming the upload session to complete, sent as session_id.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CompleteUploadRequest(
    @SerializedName("session_id") val sessionId: String
)
