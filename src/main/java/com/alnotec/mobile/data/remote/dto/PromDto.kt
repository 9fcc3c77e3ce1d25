package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Счётчик промышленного абонента с сервера (GET /prom/data/new). Ключи — имена столбцов tblProm;
 * даты, флаги и отсутствующие показания — как в PokazDto.
 */
data class PromDto(
    val fsbdvcode: String = "",
    val whcode: Int = 0,
    val nplat: Int = 0,
    val aboncode: Int = 0,
    val naim: String = "",
    val adres: String = "",
    val wcode: Int = 0,
    val mesto: String = "",
    val factnumb: String = "",
    val dateset: String? = null,
    @SerializedName("pre_lastdate") val preLastdate: String? = null,
    @SerializedName("pre_currcount") override val preCurrcount: Int? = null,
    @SerializedName("max_lastdate") val maxLastdate: String? = null,
    @SerializedName("max_currcount") val maxCurrcount: Int = 0,
    @SerializedName("new_lastdate") val newLastdate: String? = null,
    @SerializedName("new_currcount") override val newCurrcount: Int? = null,
    val curruser: String = "",
    val period: String? = null,
    val ddata: String? = null,
    override val upload: Int = 0,
    override val nesnyt: Int = 0,
    @SerializedName("remote_file_photo") val remoteFilePhoto: String = "",
    @SerializedName("local_file_photo") val localFilePhoto: String = "",
    @SerializedName("photo_upload") override val photoUpload: Int = 0,
    override val idreason: Int? = null,
) : MeterReadingDto
