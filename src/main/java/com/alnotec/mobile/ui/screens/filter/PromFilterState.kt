package com.alnotec.mobile.ui.screens.filter

/**
 * All fields default to empty or false; consumption bounds stay raw, unparsed text.
 */
data class PromFilterState(
    val nplat: String = "",
    val aboncode: String = "",
    val naim: String = "",
    val adres: String = "",
    val whcode: String = "",
    val factnumb: String = "",
    val mesto: String = "",
    val snyato: Boolean = false,
    val notSnyato: Boolean = false,
    val photoYes: Boolean = false,
    val photoNo: Boolean = false,
    val consumptionFrom: String = "",
    val consumptionTo: String = ""
)
