/*
 * Builds the integration section for one Pokaz. The integration flag is always listed, while the
 * modem number, meter reading date and current meter reading appear only when they hold usable
 * values.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Router
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.util.DateUtils

class CardWcountIntegrationItem(
    val pokaz: Pokaz,
) {
            @Composable
            fun Content() {
                PromAbonSection("Интеграция", Icons.Filled.Router, Color(0xFF00695C)) {
                    // A blank or whitespace-only modem number hides the row entirely instead of
                    // showing an empty value.
                    if (pokaz.nmodem.isNotBlank()) {
                        PromAbonRow("Номер модема", pokaz.nmodem)
                    }
                    // The Boolean flag is always shown, mapped to "Да" or "Нет".
                    PromAbonRow("Наличие интеграции", if (pokaz.lpuin) "Да" else "Нет")
                    if (pokaz.puLastdate != null) {
                        PromAbonRow("Дата пок. с ПУ", DateUtils.format(pokaz.puLastdate))
                    }
                    // A reading of 0 or less hides the row, so a real zero reading from the meter
                    // is not displayed here.
                    if (pokaz.puCurrcount > 0) {
                        PromAbonRow("Тек. пок. с ПУ", pokaz.puCurrcount.toString())
                    }
                }
            }
}
