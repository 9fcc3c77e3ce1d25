/*
 * Needs wcode, currcount, curruser and a possibly null lastdate; snote and photo default to empty
 * strings, lauto to false.
 */
package com.alnotec.mobile.data.remote.dto

data class WcheapRecordDto(
    val wcode: Int,
    val currcount: Int,
    val lastdate: String?,
    val curruser: String,
    val snote: String = "",
    val photo: String = "",
    val lauto: Boolean = false,
)
