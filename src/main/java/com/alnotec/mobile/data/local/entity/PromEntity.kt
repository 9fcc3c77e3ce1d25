package com.alnotec.mobile.data.local.entity

/**
 * Прибор учёта промышленного абонента (tblProm). Порядок параметров совпадает с порядком
 * колонок: читатели в PromDao_Impl вызывают конструктор позиционно.
 */
data class PromEntity(
    val fsbdvcode: String = "",
    val whcode: Int = 0,
    val nplat: Int = 0,
    val aboncode: Int = 0,
    val naim: String = "",
    val adres: String = "",
    val wcode: Int,
    val mesto: String = "",
    val factnumb: String = "",
    val dateset: Long? = null,
    val preLastdate: Long? = null,
    val preCurrcount: Int = 0,
    val maxLastdate: Long? = null,
    val maxCurrcount: Int = 0,
    val newLastdate: Long? = null,
    val newCurrcount: Int = -1,
    val curruser: String = "",
    val period: Long? = null,
    val ddata: Long? = null,
    val upload: Boolean = false,
    val nesnyt: Boolean = false,
    val remoteFilePhoto: String = "",
    val localFilePhoto: String = "",
    val photoUpload: Boolean = false,
    val idreason: Int = -1
)
