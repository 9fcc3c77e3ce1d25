/*
 * Renders the subscriber block of a card as one titled section of label and value rows, in two
 * overloads: one fed by a Vedomost record, the other by a Prom record. Each hands PromAbonSection
 * a title, icon and tint plus a content lambda whose PromAbonRow calls set the display order, and
 * they share no state.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.ui.theme.PrimaryColor
import com.alnotec.mobile.ui.theme.accent

@Composable
internal fun AbonentSection(vedomost: Vedomost) {
    // Numeric fields become text through toString, and the nbox row appears only when nbox is
    // above zero, so 0 leaves it out instead of showing 0.
    PromAbonSection(
        title = "Абонент",
        icon = Icons.Filled.Person,
        tint = accent,
        content = {
            PromAbonRow("ЛС", vedomost.conscode.toString())
            PromAbonRow("ФИО", vedomost.consname)
            PromAbonRow("Адрес", vedomost.adres)
            PromAbonRow("ИИН", vedomost.iin)
            PromAbonRow("Жильцов", vedomost.qpeople.toString())
            PromAbonRow("Телефон", vedomost.mobile)
            PromAbonRow("Код инспектора", vedomost.fsbdvcode)
            PromAbonRow("ОВМ", vedomost.whcode.toString())
            PromAbonRow("График", vedomost.gday.toString())
            if (vedomost.nbox > 0) PromAbonRow("А/ящик", vedomost.nbox.toString())
            PromAbonRow("СБУ", vedomost.sbu)
        },
    )
}

@Composable
fun AbonentSection(prom: Prom) {
    // This overload uses the positional form with a trailing content lambda and the theme's
    // PrimaryColor instead of accent.
    PromAbonSection("Абонент", Icons.Filled.Business, PrimaryColor) {
        PromAbonRow("Абонент", prom.naim)
        PromAbonRow("Адрес", prom.adres)
        PromAbonRow("Место", prom.mesto)
    }
}
