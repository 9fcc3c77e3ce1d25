package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.util.DateUtils

internal class PokazInfoColumn(
    private val pokaz: Pokaz,
) {
    /**
     * Extension on ColumnScope so the rows stack inside the caller's Column. Numbers are shown via
     * toString, and dateset is formatted through DateUtils.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        InfoRow("Код ВМ", pokaz.wcode.toString())
        InfoRow("Зав. номер", pokaz.factnumb)
        InfoRow("Дата установки", DateUtils.formatDate(pokaz.dateset))
        InfoRow("Старт", pokaz.startcount.toString())
        InfoRow("Марка", pokaz.tmark)
        InfoRow("Диаметр", pokaz.kdiam.toString())
        InfoRow("Класс", pokaz.className)
        InfoRow("Пломба", pokaz.tplomba)
    }
}
