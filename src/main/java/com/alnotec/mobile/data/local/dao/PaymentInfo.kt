package com.alnotec.mobile.data.local.dao

/**
 * pdate is nullable, so a row may have no payment date.
 */
data class PaymentInfo(
    val consname: String,
    val summa: Int,
    val pdate: Long?
) {
    /** The voice report speaks the payment under these names. */
    val name: String get() = consname
    val amount: Int get() = summa
    val date: Long? get() = pdate
}
