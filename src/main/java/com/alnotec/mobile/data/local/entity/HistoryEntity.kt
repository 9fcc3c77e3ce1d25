/*
 * Holds one history record; every field has a default, so it can be created with no arguments.
 */
package com.alnotec.mobile.data.local.entity

data class HistoryEntity(
    val id: Int = 0,
    val conscode: Int = 0,
    val nname: String = "",
    val adres: String = "",
    val context: String = "",
    val typeSending: String = "",
    val mobile: String = "",
    val email: String = "",
    val ddate: Long? = null
)
