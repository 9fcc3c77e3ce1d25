/*
 * Builds the verification section for one Pokaz from two unconditional rows, the last verification
 * date and the next one. Both values are formatted by DateUtils.format, with no checks here.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.util.DateUtils

class CardWcountVerificationItem(
    val pokaz: Pokaz,
) {
            @Composable
            fun Content() {
                PromAbonSection("Поверка", Icons.Filled.Verified, Color(0xFF6A1B9A)) {
                    PromAbonRow("Поверка", DateUtils.format(pokaz.pover))
                    PromAbonRow("След. поверка", DateUtils.format(pokaz.sledpover))
                }
            }
}
