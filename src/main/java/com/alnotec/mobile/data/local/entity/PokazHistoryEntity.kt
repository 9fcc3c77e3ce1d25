package com.alnotec.mobile.data.local.entity

/**
 * История показаний прибора учёта.
 */
data class PokazHistoryEntity(
    val id:               Int     = 0,
    val wcode:            Int     = 0,
    val currcount:        Int     = 0,      // показание
    val lastdate:         Long?   = null,   // дата снятия
    val period:           Long?   = null,   // период показаний
)
