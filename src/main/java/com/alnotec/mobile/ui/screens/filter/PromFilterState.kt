/*
 * Holds a set of filter inputs. Text criteria are strings that default to empty, the consumption
 * bounds are also kept as text, and each choice has two separate flags so that both, one or
 * neither can be set.
 */
package com.alnotec.mobile.ui.screens.filter

data class PromFilterState(
    @JvmField val nplat: String = "",
    @JvmField val aboncode: String = "",
    @JvmField val naim: String = "",
    @JvmField val adres: String = "",
    @JvmField val whcode: String = "",
    @JvmField val factnumb: String = "",
    @JvmField val mesto: String = "",
    @JvmField val snyato: Boolean = false,
    @JvmField val notSnyato: Boolean = false,
    @JvmField val photoYes: Boolean = false,
    @JvmField val photoNo: Boolean = false,
    @JvmField val consumptionFrom: String = "",
    @JvmField val consumptionTo: String = ""
)
