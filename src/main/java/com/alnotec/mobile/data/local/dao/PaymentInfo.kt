package com.alnotec.mobile.data.local.dao

/**
 * pdate is nullable, so a row may have no payment date.
 */
data class PaymentInfo(
    val consname: String,
    val summa: Int,
    val pdate: Long?
)
