package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Один event показаний для batch sync.
 */
data class PokazJournalItem(
    @SerializedName("client_event_id") val clientEventId: Long,
    val fsbdvcode: String,
    @SerializedName("is_prom") val isProm: Boolean,
    val conscode: Int,
    val wcode: Int,

    @SerializedName("event_type") val eventType: String,

    val currcount: Int,
    val prevcount: Int,
    val idreason: Int,

    val photo: String = "",

    val curruser: String = "",

    @SerializedName("event_time") val eventTime: Long,

    val period: Long? = null
)
