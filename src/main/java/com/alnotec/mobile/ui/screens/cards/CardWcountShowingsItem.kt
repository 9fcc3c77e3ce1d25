/*
 * Builds the readings section for one Pokaz. The previous and current reading and date pairs are
 * always shown. The new reading and its date are added only when a new value is present.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.util.DateUtils

class CardWcountShowingsItem(
    val pokaz: Pokaz,
) {
            @Composable
            fun Content() {
                PromAbonSection("Показания", Icons.Filled.Analytics, Color(0xFF2E7D32)) {
                    // These four rows have no condition, so zeros or formatted empty dates still
                    // appear.
                    PromAbonRow("Пред. показание", pokaz.preCurrcount.toString())
                    PromAbonRow("Пред. дата", DateUtils.format(pokaz.preLastdate))
                    PromAbonRow("Тек. показание", pokaz.maxCurrcount.toString())
                    PromAbonRow("Дата тек. пок.", DateUtils.format(pokaz.maxLastdate))
                    // The check is >= 0, so a new reading of 0 is shown while any negative value
                    // hides both rows. This differs from the integration section, which hides a
                    // zero reading.
                    if (pokaz.newCurrcount >= 0) {
                        PromAbonRow("Новое показание", pokaz.newCurrcount.toString())
                        PromAbonRow("Дата нового", DateUtils.format(pokaz.newLastdate))
                    }
                }
            }
}
