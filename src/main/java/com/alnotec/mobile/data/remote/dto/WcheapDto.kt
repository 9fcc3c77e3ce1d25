/*
 * Only wcode and currcount are required; every other field is nullable and defaults to null when
 * absent.
 */
package com.alnotec.mobile.data.remote.dto

data class WcheapDto(
    val wcode: Int,
    val currcount: Int,
    val lastdate: String? = null,
    val period: String? = null,
    val snote: String? = null,
    val ldone: Int? = null,
    val logFalse: Int? = null,
    val curruser: String? = null,
    val ddata: String? = null,
)
