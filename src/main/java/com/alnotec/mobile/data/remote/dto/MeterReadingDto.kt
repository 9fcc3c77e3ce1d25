package com.alnotec.mobile.data.remote.dto

/**
 * Поля показания, общие для PokazDto и PromDto, и их значения для базы: нет предыдущего — 0,
 * нет нового показания или причины — -1, флаги 0/1 — Boolean.
 */
interface MeterReadingDto {
    val preCurrcount: Int?
    val newCurrcount: Int?
    val idreason: Int?
    val upload: Int
    val nesnyt: Int
    val photoUpload: Int

    fun preCurrcountSafe(): Int = preCurrcount ?: 0
    fun newCurrcountSafe(): Int = newCurrcount ?: -1
    fun idreasonSafe(): Int = idreason ?: -1
    fun uploadBool(): Boolean = upload != 0
    fun nesnytBool(): Boolean = nesnyt != 0
    fun photoUploadBool(): Boolean = photoUpload != 0
}
