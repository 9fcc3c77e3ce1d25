package com.alnotec.mobile.domain.model

import java.util.Date

/**
 * Прибор учёта промышленного абонента. newCurrcount < 0 — показание ещё не снято.
 */
data class Prom(
    val fsbdvcode: String = "",
    val whcode: Int = 0,
    val nplat: Int = 0,
    val aboncode: Int = 0,
    val naim: String = "",
    val adres: String = "",
    val wcode: Int = 0,
    val mesto: String = "",
    val factnumb: String = "",
    val dateset: Date? = null,
    val preLastdate: Date? = null,
    val preCurrcount: Int = 0,
    val maxLastdate: Date? = null,
    val maxCurrcount: Int = 0,
    val newLastdate: Date? = null,
    val newCurrcount: Int = -1,
    val curruser: String = "",
    val period: Date? = null,
    val ddata: Date? = null,
    val upload: Boolean = false,
    val nesnyt: Boolean = false,
    val remoteFilePhoto: String = "",
    val localFilePhoto: String = "",
    val photoUpload: Boolean = false,
    val idreason: Int = -1,
    /** Путь к фото на устройстве; экран меняет его сразу после съёмки. */
    val photoPath: String = localFilePhoto,
    /** false, когда показание введено на устройстве и ещё не перечитано из базы. */
    val isBase: Boolean = true,
) {
    val hasPhoto: Boolean get() = photoPath.isNotEmpty() || photoUpload
}
