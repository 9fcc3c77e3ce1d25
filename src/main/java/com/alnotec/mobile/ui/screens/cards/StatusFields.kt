/*
 * Emits a Vedomost's status flags and key dates straight into the caller's column, since it is a
 * ColumnScope extension with no layout of its own.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.util.DateUtils

@Composable
internal fun ColumnScope.StatusFields(vedomost: Vedomost) {
    // Flags go through PromAbonStatusRow, and dates go into plain rows via DateUtils.format.
    PromAbonStatusRow("Отключён", vedomost.otkl)
    PromAbonStatusRow("Предписание", vedomost.predpis)
    PromAbonStatusRow("Льгота", vedomost.lgot)
    PromAbonStatusRow("Вынос", vedomost.vynos)
    PromAbonStatusRow("КМН", vedomost.kmn)
    PromAbonStatusRow("Bot", vedomost.bot)

    PromAbonRow("Дата договора", DateUtils.format(vedomost.ddog))
    PromAbonRow("Дата доп.согл.", DateUtils.format(vedomost.ddopsogl))

    // The disconnection date and type appear together only when dotkl is non-null, so a null date
    // hides both rows.
    if (vedomost.dotkl != null) {
        PromAbonRow("Дата отключения", DateUtils.format(vedomost.dotkl))
        PromAbonRow("Вид отключения", vedomost.vidotkl)
    }

    PromAbonStatusRow("ГКП", vedomost.gkp)
}
