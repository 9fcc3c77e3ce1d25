/*
 * Wraps the pokaz info rows in a titled PromAbonSection with a speed icon and topBarColor, the
 * same colour the top bar uses.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speed
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.ui.theme.topBarColor

internal class PokazMeterSection(
    private val pokaz: Pokaz,
) {
    @Composable
    operator fun invoke() {
        PromAbonSection("Прибор учёта", Icons.Default.Speed, topBarColor) {
            with(PokazInfoColumn(pokaz)) { invoke() }
        }
    }
}
