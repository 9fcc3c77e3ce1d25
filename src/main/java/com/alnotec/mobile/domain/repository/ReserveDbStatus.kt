/*
 * Plain holder for a reserve database's existence flag, datetime text, size and modified value.
 */
package com.alnotec.mobile.domain.repository

data class ReserveDbStatus(
    val exists: Boolean,
    val datetime: String,
    val size: Long,
    val modified: Long
)
