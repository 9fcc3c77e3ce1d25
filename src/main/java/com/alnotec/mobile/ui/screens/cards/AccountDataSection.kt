package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.util.DateUtils

@Composable
internal fun AccountDataSection(vedomost: Vedomost) {
    // Amounts are interpolated as they are with a "тг" suffix, with no rounding or grouping. Only
    // the payment date goes through DateUtils.format. The icon tint is a fixed colour, not a theme
    // one.
    AbonSection(
        title = "Расчётные данные",
        icon = Icons.Filled.AccountBalance,
        iconTint = Color(0xFFE65100),
        content = {
            InfoRow("К оплате (нач.)", "${vedomost.koplateB} тг")
            InfoRow("Долг", "${vedomost.dolg} тг")
            InfoRow("Пеня", "${vedomost.peni} тг")
            InfoRow("Долг ОВМ", "${vedomost.dolgowm} тг")
            InfoRow("ГВ", "${vedomost.gv} тг")
            InfoRow("ТО", "${vedomost.to} тг")
            InfoRow("Простой", "${vedomost.prostoy} тг")
            InfoRow("НРЦ", "${vedomost.nrc} тг")
            InfoRow("Сети", "${vedomost.seti} тг")
            InfoRow("Сварка", "${vedomost.svarka} тг")
            InfoRow("ППС", "${vedomost.pps} тг")
            InfoRow("К оплате (кон.)", "${vedomost.koplateE} тг")
            InfoRow("Дата оплаты", DateUtils.format(vedomost.pdate))
            InfoRow("Сумма оплаты", "${vedomost.summa} тг")
        },
    )
}
