/*
 * Flat read-only record for one journal event: its counts, reason id, photo name, user, time and
 * sync flag, plus consname, adres and reasonText.
 */
package com.alnotec.mobile.data.local.dao

data class JournalDisplayRow(
    val id: Long,
    val isProm: Boolean,
    val conscode: Int,
    val wcode: Int,
    val eventType: String,
    val currcount: Int,
    val prevcount: Int,
    val idreason: Int,
    val photoName: String,
    val curruser: String,
    val eventTime: Long,
    val synced: Boolean,
    val consname: String,
    val adres: String,
    val reasonText: String,
)
