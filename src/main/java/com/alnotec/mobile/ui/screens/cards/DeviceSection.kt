/*
 * Shows a Prom's metering device details as labelled rows in a green section with a speed icon:
 * the code, the number, the install date and the user.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speed
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.util.DateUtils

@Composable
fun DeviceSection(prom: Prom) {
    PromAbonSection("Прибор учёта", Icons.Filled.Speed, Color(0xFF2E7D32)) {
        PromAbonRow("Код ВМ", prom.wcode.toString())
        PromAbonRow("Зав.№", prom.factnumb)
        // dateset is passed through DateUtils.formatDate before display.
        PromAbonRow("Дата уст.", DateUtils.formatDate(prom.dateset))
        PromAbonRow("Кто внес", prom.curruser)
    }
}
