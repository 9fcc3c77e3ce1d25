/*
 * Pairs a wcode with a period that may be null.
 */
package com.alnotec.mobile.data.local.dao

data class MeterPhotoInfo(
    val wcode: Int,
    val period: Long?,
)
