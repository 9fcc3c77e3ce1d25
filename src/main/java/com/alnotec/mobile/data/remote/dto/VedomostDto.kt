/*
 * Describes one record read from remote JSON through Gson and adds helpers that turn integer flag
 * fields into booleans. Every constructor parameter has a default, so a no-argument constructor
 * exists and absent keys keep those defaults.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

data class VedomostDto(
    @SerializedName("FSBDVCODE") val fsbdvcode: String = "",
    @SerializedName("CONSCODE") val conscode: Int = 0,
    @SerializedName("CONSNAME") val consname: String = "",
    @SerializedName("Adres") val adres: String = "",
    @SerializedName("STRTNAME") val strtname: String = "",
    @SerializedName("HOUSE") val house: String = "",
    @SerializedName("APARTM") val apartm: Int = 0,
    @SerializedName("SECT") val sect: String = "",
    @SerializedName("IIN") val iin: String = "",
    @SerializedName("WHCODE") val whcode: Int = 0,
    val mobile: String = "",
    @SerializedName("NBOX") val nbox: Int? = null,
    @SerializedName("QPEOPLE") val qpeople: Int = 0,
    @SerializedName("Otkl") val otkl: Int? = null,
    @SerializedName("Predpis") val predpis: Int? = null,
    @SerializedName("Lgot") val lgot: Int? = null,
    @SerializedName("Vynos") val vynos: Int? = null,
    val kmn: Int = 0,
    val bot: Int = 0,
    val gday: Int = 0,
    @SerializedName("koplate_b") val koplateB: Int = 0,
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
    @SerializedName("koplate_e") val koplateE: Int = 0,
    val pdate: String? = null,
    val summa: Int = 0,
    val sbu: String = "",
    val ddog: String? = null,
    val ddopsogl: String? = null,
    val ddata: String? = null,
    val dotkl: String? = null,
    val vidotkl: String? = null,
    val gkp: Int = 0
) {
    // Null and 0 both give false, and any other value, such as 2 or -1, gives true.
    fun lgotBool(): Boolean = lgot != null && lgot != 0
    fun otklBool(): Boolean = otkl != null && otkl != 0
    fun predpisBool(): Boolean = predpis != null && predpis != 0
    fun vynosBool(): Boolean = vynos != null && vynos != 0
    // These flags are non-null, so only 0, including the default for a missing key, gives false.
    fun botBool(): Boolean = bot != 0
    fun gkpBool(): Boolean = gkp != 0
    fun kmnBool(): Boolean = kmn != 0
}
