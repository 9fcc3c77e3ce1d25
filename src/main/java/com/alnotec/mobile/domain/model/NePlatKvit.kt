/*
 * Holds one consumer's unpaid-account record as immutable fields with defaults; computed getters
 * build a readable address, add three debt fields, and match stateRow against the companion's
 * state codes.
 */
package com.alnotec.mobile.domain.model

import java.util.Date

data class NePlatKvit(
    val fsbdvcode: String = "",
    val conscode: Int = 0,
    val strtname: String = "",
    val house: String = "",
    val apartm: Int = 0,
    val sect: String = "",
    val consname: String = "",
    val dolg: Int = 0,
    val peni: Int = 0,
    val dolgowm: Int = 0,
    val gv: Int = 0,
    val to: Int = 0,
    val prostoy: Int = 0,
    val nrc: Int = 0,
    val seti: Int = 0,
    val svarka: Int = 0,
    val pps: Int = 0,
    val koplate: Int = 0,
    val ostatok: Int = 0,
    val pdate: Date? = null,
    val summa: Int = 0,
    val ddata: Date? = null,
    val notes: String = "",
    val stateRow: Int = 1
) {
    val fullAddress: String get() = "$strtname, д.$house, кв.$apartm"

    /**
     * Adds only dolg, peni and dolgowm, so 100, 20 and 5 give 125; the other amounts are left out.
     */
    val totalDebt: Int get() = dolg + peni + dolgowm

    /**
     * A default instance has stateRow 1, so it counts as new.
     */
    val isNew: Boolean get() = stateRow == STATE_NEW
    val isInProgress: Boolean get() = stateRow == STATE_IN_PROGRESS
    val isResolved: Boolean get() = stateRow == STATE_RESOLVED

    companion object {
        const val STATE_RESOLVED = 0
        const val STATE_NEW = 1
        const val STATE_IN_PROGRESS = 2
    }
}
