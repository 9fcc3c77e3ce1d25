/*
 * Holds a string key together with a Vedomost and a Pokaz.
 */
package com.alnotec.mobile.ui.screens.nasel

import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.model.Vedomost

data class NaselItem(
    val key: String,
    val subscriber: Vedomost,
    val meter: Pokaz,
)
