/*
 * Holds one journal record as an immutable value whose every field has a default, so callers may
 * set only what they know.
 */
package com.alnotec.mobile.data.local.entity

/**
 * Counts and idreason default to -1 rather than zero, period defaults to null, and synced starts
 * false.
 */
data class PokazJournalEntity(
    val id: Long = 0,
    val fsbdvcode: String = "",
    val isProm: Boolean = false,
    val conscode: Int = 0,
    val wcode: Int = 0,
    val eventType: String = "",
    val currcount: Int = -1,
    val prevcount: Int = -1,
    val idreason: Int = -1,
    val photoName: String = "",
    val curruser: String = "",
    val eventTime: Long = 0,
    val period: Long? = null,
    val synced: Boolean = false
)
