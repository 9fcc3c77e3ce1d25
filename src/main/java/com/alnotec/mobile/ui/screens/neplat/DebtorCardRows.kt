/*
 * Lays out the debt components of one NePlatKvit and their total side by side in a single padded,
 * full-width row. Each entry is drawn through DebtRow.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.alnotec.mobile.domain.model.NePlatKvit

class DebtorCardRows(private val kvit: NePlatKvit) {
    @Composable
    operator fun invoke() {
        // SpaceBetween places the first and last of the seven entries at the row's edges and
        // spreads the rest evenly between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            DebtRow("Долг", kvit.dolg)
            DebtRow("ДолгОВМ", kvit.dolgowm)
            DebtRow("ГВ", kvit.gv)
            DebtRow("ТО", kvit.to)
            DebtRow("НРЦ", kvit.nrc)
            DebtRow("Пеня", kvit.peni)
            // Only the total passes a weight argument, bold, which sets it apart from the six
            // component entries.
            DebtRow("Итого", kvit.totalDebt, FontWeight.Bold)
        }
    }
}
