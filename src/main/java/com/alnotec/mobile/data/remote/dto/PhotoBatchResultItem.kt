/*
 * Per-photo batch result: ok flags success, error defaults to null, and remote_path maps to
 * remotePath.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PhotoBatchResultItem(
    val wcode: Int = 0,
    val filename: String = "",
    @SerializedName("remote_path") val remotePath: String = "",
    val ok: Boolean = false,
    val error: String? = null,
)
