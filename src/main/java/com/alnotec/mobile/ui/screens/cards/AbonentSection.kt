package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.ui.theme.accent

@Composable
internal fun AbonentSection(vedomost: Vedomost) {
    // Rows are emitted in this fixed order. The mailbox row appears only when nbox is above zero,
    // so zero or negative hides it. Every other row is always emitted.
    AbonSection(
        title = "Абонент",
        icon = Icons.Filled.Person,
        iconTint = accent,
        content = {
            InfoRow("ЛС", vedomost.conscode.toString())
            InfoRow("ФИО", vedomost.consname)
            InfoRow("Адрес", vedomost.adres)
            InfoRow("ИИН", vedomost.iin)
            InfoRow("Жильцов", vedomost.qpeople.toString())
            InfoRow("Телефон", vedomost.mobile)
            InfoRow("Код инспектора", vedomost.fsbdvcode)
            InfoRow("ОВМ", vedomost.whcode.toString())
            InfoRow("График", vedomost.gday.toString())
            if (vedomost.nbox > 0) InfoRow("А/ящик", vedomost.nbox.toString())
            InfoRow("СБУ", vedomost.sbu)
        },
    )
}
