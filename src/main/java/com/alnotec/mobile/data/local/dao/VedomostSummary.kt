/*
 * Carries the section summary returned by VedomostDao.getSummary; only totalSub and disconnected
 * are non-null and default to 0, and the other fields may be null.
 */
package com.alnotec.mobile.data.local.dao

data class VedomostSummary(
    val totalSub: Int = 0,
    val totalDebt: Long?,
    val debtGV: Long?,
    val debtIWM: Long?,
    val debtOWM: Long?,
    val debtTO: Long?,
    val debtNRC: Long?,
    val debtSeti: Long?,
    val people: Int?,
    val disconnected: Int = 0,
    val kOplate: Long?
)
