/*
 * Holds a reserve database's existence flag, time string, size and modified value.
 */
package com.alnotec.mobile.data.remote.dto

data class ReserveDbStatusDto(
    val exists: Boolean = false,
    val datetime: String = "",
    val size: Long = 0,
    val modified: Long = 0
)
