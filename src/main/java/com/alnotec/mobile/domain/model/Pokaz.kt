/*
 * Holds one population meter row: its previous, maximum and new readings, photo state and
 * verification dates. The defaults mark an unread meter, with newCurrcount -1 and idreason -1.
 * photoPath defaults to localFilePhoto, so copy(photoPath = ...) can show a just-taken photo
 * before localFilePhoto is saved. The secondary constructor fills only conscode and wcode and
 * leaves every other field at its default.
 */
package com.alnotec.mobile.domain.model

import java.util.Date

/**
 * Прибор учёта абонента. newCurrcount < 0 — показание ещё не снято; idreason < 0 — причины нет.
 */
data class Pokaz(
    val fsbdvcode: String = "",
    val conscode: Int = 0,
    val wcode: Int = 0,
    val dateset: Date? = null,
    val startcount: Int = 0,
    val factnumb: String = "",
    val preLastdate: Date? = null,
    val preCurrcount: Int = 0,
    val maxLastdate: Date? = null,
    val maxCurrcount: Int = 0,
    val newLastdate: Date? = null,
    val newCurrcount: Int = -1,
    val pover: Date? = null,
    val sledpover: Date? = null,
    val curruser: String = "",
    val period: Date? = null,
    val ddata: Date? = null,
    val upload: Boolean = false,
    val nesnyt: Boolean = false,
    val remoteFilePhoto: String = "",
    val localFilePhoto: String = "",
    val photoUpload: Boolean = false,
    val idreason: Int = -1,
    val lkontr: Boolean = false,
    val tmark: String = "",
    val kdiam: Int = 0,
    val className: String = "",
    val tplomba: String = "",
    val dborderI: Date? = null,
    val deorderI: Date? = null,
    val dborderII: Date? = null,
    val deorderII: Date? = null,
    val photoNeed: Boolean = false,
    val lpu: Boolean = false,
    val nmodem: String = "",
    val lpuin: Boolean = false,
    val puLastdate: Date? = null,
    val puCurrcount: Int = 0,
    /** Путь к фото на устройстве; экран меняет его сразу после съёмки. */
    val photoPath: String = localFilePhoto,
) {
    /** Заглушка строки списка для абонента без прибора. */
    constructor(conscode: Int, wCode: Int) : this(conscode = conscode, wcode = wCode)

    /**
     * Either condition is enough: a row with an empty photoPath but photoUpload true still counts
     * as having a photo.
     */
    val hasPhoto: Boolean get() = photoPath.isNotEmpty() || photoUpload
}
