package com.alnotec.mobile.domain.model

/**
 * Приборы и снятые показания по одному whcode.
 */
data class SnytoPokVal(
    val whcode: Int,
    val total: Int,
    val readCount: Int,
)
