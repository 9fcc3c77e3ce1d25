/*
 * Click callback that calls onSelect with the wcode of the Pokaz it holds.
 */
package com.alnotec.mobile.ui.screens.nasel

import com.alnotec.mobile.domain.model.Pokaz

class NaselOnDouble(private val onSelect: (Int?) -> Unit, private val pokaz: Pokaz) : () -> Unit {
    override fun invoke() {
        onSelect(pokaz.wcode)
    }
}
