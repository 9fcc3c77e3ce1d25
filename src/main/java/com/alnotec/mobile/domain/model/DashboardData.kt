/*
 * Holds one snapshot of dashboard counters, debt sums and per-day lists, each defaulting to zero
 * or empty so a partial result still builds. The four derived properties recompute on every access
 * from the stored counts.
 */
package com.alnotec.mobile.domain.model

data class DashboardData(
    val totalSubscribers: Int = 0,
    val totalMeters: Int = 0,
    val noMeterCount: Int = 0,
    val readMeters: Int = 0,
    val unreadMeters: Int = 0,
    val uploadedReadings: Int = 0,
    val pendingReadings: Int = 0,
    val photosTaken: Int = 0,
    val photosUploaded: Int = 0,
    val doneAccepted: Int = 0,
    val donePending: Int = 0,
    val doneAuto: Int = 0,
    val donePrevious: Int = 0,
    val promTotal: Int = 0,
    val promDone: Int = 0,
    val readyToSend: Int = 0,
    val totalDebt: Long = 0,
    val debtGV: Long = 0,
    val debtIWM: Long = 0,
    val debtOWM: Long = 0,
    val debtTO: Long = 0,
    val debtNRC: Long = 0,
    val debtSeti: Long = 0,
    val kOplate: Long = 0,
    val debtNeplat: Long = 0,
    val neplatCount: Int = 0,
    val peopleCount: Int = 0,
    val disconnectedCount: Int = 0,
    val paymentSum: Long = 0,
    val paymentDays: List<PaymentDay> = emptyList(),
    val snytoPokByWhcode: List<SnytoPokVal> = emptyList(),
    val snytoPlanByGday: List<DayCount> = emptyList(),
    val snytoFactByDate: List<DayCount> = emptyList(),
    val lastUpdate: Long? = null
) {
    /**
     * Clamped at zero, so readMeters above totalMeters yields 0 rather than a negative; 100 meters
     * with 70 read gives 30.
     */
    val notCovered: Int get() = (totalMeters - readMeters).coerceAtLeast(0)
    /**
     * Returns 0.0 when promTotal is zero instead of dividing by zero; 3 of 12 gives 25.0.
     */
    val promPercent: Double get() = if (promTotal > 0) promDone.toDouble() / promTotal * 100 else 0.0
    val readPercent: Double get() = if (totalMeters > 0) readMeters.toDouble() / totalMeters * 100 else 0.0
    /**
     * The base is read meters, not all meters: 80 read with 60 uploaded gives 75.0.
     */
    val uploadPercent: Double get() = if (readMeters > 0) uploadedReadings.toDouble() / readMeters * 100 else 0.0
}
