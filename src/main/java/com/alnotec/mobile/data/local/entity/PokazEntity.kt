package com.alnotec.mobile.data.local.entity

/**
 * Прибор учёта абонента (tblPokaz). Даты хранятся как epoch-миллисекунды, null — «нет даты».
 * Показание new_currcount < 0 означает, что показание ещё не снято.
 */
data class PokazEntity(
    val fsbdvcode: String = "",
    val conscode: Int = 0,
    val wcode: Int,
    val dateset: Long? = null,
    val startcount: Int = 0,
    val factnumb: String = "",
    val preLastdate: Long? = null,
    val preCurrcount: Int = 0,
    val maxLastdate: Long? = null,
    val maxCurrcount: Int = 0,
    val newLastdate: Long? = null,
    val newCurrcount: Int = -1,
    val pover: Long? = null,
    val sledpover: Long? = null,
    val curruser: String = "",
    val period: Long? = null,
    val ddata: Long? = null,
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
    val dborderI: Long? = null,
    val deorderI: Long? = null,
    val dborderII: Long? = null,
    val deorderII: Long? = null,
    val photoNeed: Boolean = false,
    val lpu: Boolean = false,
    val nmodem: String = "",
    val lpuin: Boolean = false,
    val puLastdate: Long? = null,
    val puCurrcount: Int = 0
)
