package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Ответ GET /photo/available: фото подразделения, которые лежат на сервере.
 */
data class PhotoDto(
    val success: Boolean = false,
    val data: List<Data> = emptyList(),
    val message: String = "",
) {
    data class Data(
        val wcode: Int = 0,
        val filename: String = "",
        @SerializedName("remote_path") val remotePath: String = "",
        val size: Long = 0,
    )
}
