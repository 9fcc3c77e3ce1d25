/*
 * Renders one payment receipt as a vertical detail table. Identity, address and date rows come
 * first, then a fixed list of label/amount pairs, then a bold total and optional notes. The
 * receipt and date formatter are fixed at construction, and Content must be called from a
 * composable context. Dates print through the given formatter, or as a dash when absent.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.NePlatKvit
import java.text.SimpleDateFormat

/** Таблица деталей — все поля квитанции */
class DebtDetailTableContent(
    private val kvit: NePlatKvit,
    private val dateFormat: SimpleDateFormat
) {
    @Composable
    fun Content() {
        Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.Top) {
            Text("Детализация (все поля Delphi)", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.SemiBold, color = Color(0xFFE65100))
            Spacer(Modifier.height(6.dp))

            DetailRow("Л/Счёт", kvit.conscode.toString())
            DetailRow("ФИО", kvit.consname)
            DetailRow("Адрес", kvit.fullAddress)
            // The section row appears only when the text has non-whitespace characters, so an
            // empty or blank section adds no row.
            if (kvit.sect.isNotBlank()) DetailRow("Секция", kvit.sect)
            // A null payment date shows "—" without calling the formatter; the entry date below is
            // handled the same way.
            DetailRow("Дата оплаты", kvit.pdate?.let { dateFormat.format(it) } ?: "—")
            DetailRow("Дата ввода", kvit.ddata?.let { dateFormat.format(it) } ?: "—")

            // The divider separates the text fields from the amounts and uses the label color at
            // 20% alpha.
            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = Color(0xFFE65100).copy(alpha = 0.2f))

            // Числовые поля (Delphi Kvit)
            listOf(
                "К оплате" to kvit.koplate,
                "Оплата (Сумма)" to kvit.summa,
                "Остаток" to kvit.ostatok,
                "Долг ОВМ" to kvit.dolgowm,
                "ГВ" to kvit.gv,
                "Техобслуга (ТО)" to kvit.to,
                "НРЦ" to kvit.nrc,
                "Простой" to kvit.prostoy,
                "Сети" to kvit.seti,
                "Сварка" to kvit.svarka,
                "Пеня" to kvit.peni,
                "ППС" to kvit.pps,
                "Долг" to kvit.dolg
            ).forEach { (label, value) ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 1.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(label, style = MaterialTheme.typography.bodySmall, fontSize = 11.sp, color = Color(0xFFE65100))
                    // Zero amounts still print, for example "0 тг", but in normal weight at 40%
                    // alpha, so a nonzero amount such as 1500 stands out in semibold at full
                    // color.
                    Text(
                        "${value} тг",
                        style = MaterialTheme.typography.bodySmall,
                        fontSize = 11.sp,
                        fontWeight = if (value != 0) FontWeight.SemiBold else FontWeight.Normal,
                        color = if (value != 0) Color(0xFFBF360C) else Color(0xFFBF360C).copy(alpha = 0.4f)
                    )
                }
            }

            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = Color(0xFFE65100).copy(alpha = 0.2f))

            // ИТОГО
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 2.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("ИТОГО", style = MaterialTheme.typography.bodySmall, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color(0xFFE65100))
                // The total is read directly from totalDebt rather than computed here from the
                // amounts listed above.
                Text("${kvit.totalDebt} тг", style = MaterialTheme.typography.bodySmall, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color(0xFFBF360C))
            }

            // Notes use the same blank check as the section, so whitespace-only notes are left out
            // together with their spacer.
            if (kvit.notes.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                DetailRow("Примечание", kvit.notes)
            }
        }
    }
}
