package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.util.DateUtils

/**
 * As a ColumnScope extension, this must be called inside a Column, and its rows go straight into
 * the caller's column.
 */
@Composable
internal fun ColumnScope.StatusFields(vedomost: Vedomost) {
    StatusRow("Отключён", vedomost.otkl)
    StatusRow("Предписание", vedomost.predpis)
    StatusRow("Льгота", vedomost.lgot)
    StatusRow("Вынос", vedomost.vynos)
    StatusRow("КМН", vedomost.kmn)
    StatusRow("Bot", vedomost.bot)

    InfoRow("Дата договора", DateUtils.format(vedomost.ddog))
    InfoRow("Дата доп.согл.", DateUtils.format(vedomost.ddopsogl))

    // Date and type of disconnection appear together, only when dotkl is set.
    if (vedomost.dotkl != null) {
        InfoRow("Дата отключения", DateUtils.format(vedomost.dotkl))
        InfoRow("Вид отключения", vedomost.vidotkl)
    }

    StatusRow("ГКП", vedomost.gkp)
}
