/*
 * Emits one label and value row per meter field of a pokaz into the enclosing column, in a fixed
 * order. Numeric fields are turned into text with toString, and the install date goes through
 * DateUtils.formatDate.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.util.DateUtils

internal class PokazInfoColumn(
    private val pokaz: Pokaz,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        PromAbonRow("Код ВМ", pokaz.wcode.toString())
        PromAbonRow("Зав. номер", pokaz.factnumb)
        PromAbonRow("Дата установки", DateUtils.formatDate(pokaz.dateset))
        PromAbonRow("Старт", pokaz.startcount.toString())
        PromAbonRow("Марка", pokaz.tmark)
        PromAbonRow("Диаметр", pokaz.kdiam.toString())
        PromAbonRow("Класс", pokaz.className)
        PromAbonRow("Пломба", pokaz.tplomba)
    }
}
