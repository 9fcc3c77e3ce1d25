/*
 * Holds one rejected meter reading as returned by the server, plus display fields filled in later
 * from local tables, defaulting to empty values.
 */
package com.alnotec.mobile.domain.usecase

data class FailedUpload(
    val wcode: Int,
    val currcount: Int,
    val lastdate: String?,
    val ddata: String?,
    val snote: String,
    val curruser: String,
    // Enrichment fields from local DB (PokazEntity + VedomostEntity)
    val factnumb: String = "",
    val preCurrcount: Int = 0,
    val preLastdate: Long? = null,
    val consname: String = "",
    val adres: String = ""
)
