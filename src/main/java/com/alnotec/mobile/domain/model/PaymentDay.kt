/*
 * Pairs a day number with a Long amount, neither of which is checked.
 */
package com.alnotec.mobile.domain.model

data class PaymentDay(
    val day: Int,
    val amount: Long
)
