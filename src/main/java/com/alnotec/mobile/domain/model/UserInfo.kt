package com.alnotec.mobile.domain.model

import java.util.Date

/**
 * Вошедший пользователь (инспектор участка) и текущий период его данных.
 */
data class UserInfo(
    val fsbdvcode: String = "",
    val sbdvcode: String = "",
    val chiefname: String = "",
    val regDate: Date? = null,
    val period: Date? = null,
)
