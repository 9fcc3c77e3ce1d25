/*
 * Immutable record keyed by fsbdvcode; other text fields default to empty or to the string "0",
 * both Long fields to null and stayLogged to false.
 */
package com.alnotec.mobile.data.local.entity

data class SectionEntity(
    val fsbdvcode: String,
    val sbdvcode: String = "",
    val chiefname: String = "",
    val psw: String = "",
    val imei: String = "0",
    val sn: String = "0",
    val nmodel: String = "0",
    val regDate: Long? = null,
    val period: Long? = null,
    val stayLogged: Boolean = false
)
