/*
 * Holds one server row of the population meter table, with field names lined up with PokazEntity,
 * where flags are Boolean and dates are Long?. The six MeterReadingDto members get their null and
 * 0/1 handling from that interface. The four extra flags here get the same rule through their own
 * converters. Gson maps snake_case keys through @SerializedName and matches the rest by the Kotlin
 * name.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Счётчик населения с сервера (GET /nasel/pokaz/new). Ключи — имена столбцов tblPokaz. Даты —
 * строки сервера; флаги — 0/1 (см. MeterReadingDto). Все параметры со значениями по умолчанию,
 * так что отсутствующий ключ оставляет их.
 */
data class PokazDto(
    val fsbdvcode: String = "",
    val conscode: Int = 0,
    val wcode: Int = 0,
    val dateset: String? = null,
    val startcount: Int = 0,
    val factnumb: String = "",
    @SerializedName("pre_lastdate") val preLastdate: String? = null,
    @SerializedName("pre_currcount") override val preCurrcount: Int? = null,
    @SerializedName("max_lastdate") val maxLastdate: String? = null,
    @SerializedName("max_currcount") val maxCurrcount: Int = 0,
    @SerializedName("new_lastdate") val newLastdate: String? = null,
    @SerializedName("new_currcount") override val newCurrcount: Int? = null,
    val pover: String? = null,
    val sledpover: String? = null,
    val curruser: String = "",
    val period: String? = null,
    val ddata: String? = null,
    override val upload: Int = 0,
    override val nesnyt: Int = 0,
    @SerializedName("remote_file_photo") val remoteFilePhoto: String = "",
    @SerializedName("local_file_photo") val localFilePhoto: String = "",
    @SerializedName("photo_upload") override val photoUpload: Int = 0,
    override val idreason: Int? = null,
    val lkontr: Int = 0,
    val tmark: String = "",
    val kdiam: Int = 0,
    @SerializedName("class_name") val className: String = "",
    val tplomba: String = "",
    @SerializedName("dborderI") val dborderI: String? = null,
    @SerializedName("deorderI") val deorderI: String? = null,
    @SerializedName("dborderII") val dborderII: String? = null,
    @SerializedName("deorderII") val deorderII: String? = null,
    @SerializedName("photo_need") val photoNeed: Int = 0,
    val lpu: Int = 0,
    val nmodem: String = "",
    val lpuin: Int = 0,
    @SerializedName("pu_lastdate") val puLastdate: String? = null,
    @SerializedName("pu_currcount") val puCurrcount: Int = 0,
) : MeterReadingDto {
    // Any nonzero value counts as true, so 2 or -1 from the server also gives true. Only 0 gives
    // false.
    fun lkontrBool(): Boolean = lkontr != 0
    // Same 0/1 rule for photo_need.
    fun photoNeedBool(): Boolean = photoNeed != 0
    // Same 0/1 rule for lpu.
    fun lpuBool(): Boolean = lpu != 0
    // Same 0/1 rule for lpuin.
    fun lpuinBool(): Boolean = lpuin != 0
}
