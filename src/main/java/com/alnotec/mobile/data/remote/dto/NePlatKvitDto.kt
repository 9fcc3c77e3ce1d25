/*
 * Gson-mapped consumer record: the address and consumer fields are read from upper-case JSON keys
 * through @SerializedName, while the other fields are read under their own Kotlin property names.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field except pdate and ddata is non-null with a default value; stateRow is read from the
 * state_row key and defaults to 1.
 */
data class NePlatKvitDto(
    @SerializedName("FSBDVCODE")  val fsbdvcode: String = "",
    @SerializedName("CONSCODE")   val conscode: Int = 0,
    @SerializedName("STRTNAME")   val strtname: String = "",
    @SerializedName("HOUSE")      val house: String = "",
    @SerializedName("APARTM")     val apartm: Int = 0,
    @SerializedName("SECT")       val sect: String = "",
    @SerializedName("CONSNAME")   val consname: String = "",
    val dolg: Int = 0,
    val peni: Int = 0,
    val dolgowm: Int = 0,
    val gv: Int = 0,
    @SerializedName("to") val to: Int = 0,
    val prostoy: Int = 0,
    val nrc: Int = 0,
    val seti: Int = 0,
    val svarka: Int = 0,
    val pps: Int = 0,
    val koplate: Int = 0,
    val ostatok: Int = 0,
    val pdate: String? = null,
    val summa: Int = 0,
    val ddata: String? = null,
    val notes: String = "",
    @SerializedName("state_row") val stateRow: Int = 1,
)
