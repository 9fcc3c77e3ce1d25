/*
 * One row from getPaymentsForDay: conscode, consname, summa and adres for one payment.
 */
package com.alnotec.mobile.data.local.dao

data class PaymentDetail(
    val conscode: Int,
    val consname: String,
    val summa: Int,
    val adres: String
)
