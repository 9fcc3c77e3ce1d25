/*
 * Lists a Prom's previous, current and optional new readings in an orange section, each row
 * pairing the count with its date formatted by DateUtils.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.util.DateUtils

@Composable
fun ShowingsSection(prom: Prom) {
    PromAbonSection("Показания", Icons.Filled.Analytics, Color(0xFFE65100)) {
        PromAbonRow("Пред.", "${prom.preCurrcount} (${DateUtils.formatDate(prom.preLastdate)})")
        PromAbonRow("Тек.", "${prom.maxCurrcount} (${DateUtils.formatDate(prom.maxLastdate)})")
        // Only a negative newCurrcount hides this row, so zero still shows; for example, -1 leaves
        // only two rows.
        if (prom.newCurrcount >= 0) {
            PromAbonRow("Новое", "${prom.newCurrcount} (${DateUtils.formatDate(prom.newLastdate)})")
        }
    }
}
