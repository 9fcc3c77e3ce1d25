/*
 * Carries one record of whole-number counts, a code and address string, and two optional date
 * strings, mapped from JSON by Gson.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ProverkaDto(
    val fsbdvcode: String = "",
    val whcode: Int = 0,
    val adres: String = "",
    val gday: Int = 0,
    val kolab: Int = 0,
    val owm: Int = 0,
    val m3: Int = 0,
    @SerializedName("iwm_ab") val iwmAb: Int = 0,
    @SerializedName("nrm_ab") val nrmAb: Int = 0,
    @SerializedName("owm_ab") val owmAb: Int = 0,
    @SerializedName("nrc_ab") val nrcAb: Int = 0,
    @SerializedName("iwm_prom") val iwmProm: Int = 0,
    @SerializedName("owm_prom") val owmProm: Int = 0,
    val normativ: Int = 0,
    @SerializedName("poteri_m3") val poteriM3: Int = 0,
    val poteri: Int = 0,
    val ddata: String? = null,
    @SerializedName("max_lastdate") val maxLastdate: String? = null,
    @SerializedName("max_lastcount") val maxLastcount: Int = 0,
    @SerializedName("max_currcount") val maxCurrcount: Int = 0
)
