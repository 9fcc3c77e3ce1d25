package com.alnotec.mobile.data.remote.dto

/** Обёртка {period:"..."} */
data class PeriodResponse(
    val period: String = "",
)
