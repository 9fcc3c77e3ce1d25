package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Ответ batch endpoint'а.
 */
data class PokazJournalBatchResponse(
    val success: Boolean = false,
    val received: Int = 0,
    val errors: Int = 0,
    @SerializedName("accepted_ids") val acceptedIds: List<Long> = emptyList(),
    val message: String = ""
)
