/*
 * Lays out the billing figures of a Vedomost as one section of fourteen label and value rows,
 * running from the opening amount through the charge items to the closing amount, then the payment
 * date and sum. Money values are printed by string templates with a " тг" suffix, and the date
 * goes through DateUtils.format.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.util.DateUtils

@Composable
internal fun AccountDataSection(vedomost: Vedomost) {
    // The tint is a fixed ARGB literal, not a theme color. The templates print whatever toString
    // gives, so no rounding or grouping happens here.
    PromAbonSection(
        title = "Расчётные данные",
        icon = Icons.Filled.AccountBalance,
        tint = Color(0xFFE65100),
        content = {
            PromAbonRow("К оплате (нач.)", "${vedomost.koplateB} тг")
            PromAbonRow("Долг", "${vedomost.dolg} тг")
            PromAbonRow("Пеня", "${vedomost.peni} тг")
            PromAbonRow("Долг ОВМ", "${vedomost.dolgowm} тг")
            PromAbonRow("ГВ", "${vedomost.gv} тг")
            PromAbonRow("ТО", "${vedomost.to} тг")
            PromAbonRow("Простой", "${vedomost.prostoy} тг")
            PromAbonRow("НРЦ", "${vedomost.nrc} тг")
            PromAbonRow("Сети", "${vedomost.seti} тг")
            PromAbonRow("Сварка", "${vedomost.svarka} тг")
            PromAbonRow("ППС", "${vedomost.pps} тг")
            PromAbonRow("К оплате (кон.)", "${vedomost.koplateE} тг")
            PromAbonRow("Дата оплаты", DateUtils.format(vedomost.pdate))
            PromAbonRow("Сумма оплаты", "${vedomost.summa} тг")
        },
    )
}
