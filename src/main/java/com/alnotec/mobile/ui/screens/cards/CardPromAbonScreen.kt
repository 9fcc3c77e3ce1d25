/*
 * Shows one record from PromDao, looked up by the given code, as a screen of read-only cards under
 * a top bar that has a back button. The record is loaded once per code inside LaunchedEffect and
 * held in the prom state, which starts as null. While it is null, only a centered placeholder is
 * drawn. Once it is set, four sections fade in with staggered delays. Each section is built from
 * PromAbonSection, which draws the card and its header, and is filled with PromAbonRow for
 * label–value pairs and PromAbonStatusRow for yes/no badges.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.mapper.toProm
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.ui.components.ScaleInAnimation
import com.alnotec.mobile.ui.theme.accent
import org.koin.compose.koinInject

/**
 * Created once at file level instead of inside the composable, so IconButton gets the same lambda
 * instance on every recomposition.
 */
private val backIconLambda: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CardPromAbonScreen(code: Int, onBack: () -> Unit) {
    val promDao = koinInject<PromDao>()
    // remember keeps the loaded record across recompositions but not across activity recreation,
    // so a configuration change starts from null and runs the lookup again.
    var prom by remember { mutableStateOf<Prom?>(null) }

    // Keyed on code: a new code cancels the running effect and starts a new lookup, while the old
    // record stays on screen until the new result is assigned. A null DAO result leaves prom null.
    LaunchedEffect(code) {
        prom = promDao.getCountByWcode(code)?.toProm()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Карточка абонента", fontWeight = FontWeight.Bold)
                        Text("Код: $code", style = MaterialTheme.typography.bodySmall, color = Color.White.copy(alpha = 0.8f))
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack, content = backIconLambda)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = accent, titleContentColor = Color.White, navigationIconContentColor = Color.White),
            )
        },
    ) { padding ->
        val p = prom
        // The local copy p is needed because Kotlin cannot smart-cast the delegated var prom to
        // non-null.
        if (p != null) {
            // The Scaffold padding is applied first to keep content below the top bar. The scroll
            // comes next, and the inner 16dp padding last, so the margin scrolls along with the
            // cards.
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Delays step by 100 ms (0, 100, 200, 300), so the sections appear one after
                // another from top to bottom.
                ScaleInAnimation(delayMillis = 0) {
                    PromAbonSection(title = "Абонент", icon = Icons.Filled.Business, tint = accent) {
                        PromAbonRow("Код абонента", p.aboncode.toString())
                        PromAbonRow("Наименование", p.naim)
                        PromAbonRow("Адрес", p.adres)
                        PromAbonRow("ОВМ", p.whcode.toString())
                        PromAbonRow("№ Договора", p.nplat.toString())
                        PromAbonRow("Код инспектора", p.fsbdvcode)
                    }
                }

                ScaleInAnimation(delayMillis = 100) {
                    PromAbonSection(title = "Учёт", icon = Icons.Filled.Speed, tint = Color(0xFF2E7D32)) {
                        PromAbonRow("Код ВМ", p.wcode.toString())
                        PromAbonRow("Зав.№", p.factnumb)
                        PromAbonRow("Место установки", p.mesto)
                        PromAbonRow("Дата установки", com.alnotec.mobile.util.DateUtils.format(p.dateset))
                    }
                }

                ScaleInAnimation(delayMillis = 200) {
                    PromAbonSection(title = "Показания", icon = Icons.Filled.Analytics, tint = Color(0xFFE65100)) {
                        PromAbonRow("Предыдущее", "${p.preCurrcount} (${com.alnotec.mobile.util.DateUtils.format(p.preLastdate)})")
                        PromAbonRow("Текущее", "${p.maxCurrcount} (${com.alnotec.mobile.util.DateUtils.format(p.maxLastdate)})")
                        // This row appears only when newCurrcount is zero or more, so a value such
                        // as -1 hides it and its date.
                        if (p.newCurrcount >= 0) PromAbonRow("Новое", "${p.newCurrcount} (${com.alnotec.mobile.util.DateUtils.format(p.newLastdate)})")
                        // isBlank also treats whitespace-only names as empty, so "  " hides the
                        // row.
                        if (!p.curruser.isBlank()) PromAbonRow("Кто внес", p.curruser)
                    }
                }

                ScaleInAnimation(delayMillis = 300) {
                    PromAbonSection(title = "Статус", icon = Icons.Filled.Info, tint = Color(0xFF455A64)) {
                        // The flag is inverted for display: nesnyt == false shows "Да" and nesnyt
                        // == true shows "Нет".
                        PromAbonStatusRow("Снятие", !p.nesnyt)
                        PromAbonStatusRow("Выгрузка", p.upload)
                        PromAbonStatusRow("Фото", p.hasPhoto)
                        // The sent-status row is shown only when a photo exists, so photoUpload is
                        // never displayed without a photo.
                        if (p.hasPhoto) PromAbonStatusRow("Фото отправлено", p.photoUpload)
                        // Rows for the nullable ddata and period are left out entirely when the
                        // value is null, instead of showing an empty value.
                        p.ddata?.let { PromAbonRow("Дата данных", com.alnotec.mobile.util.DateUtils.formatDateTime(it)) }
                        p.period?.let { PromAbonRow("Период", com.alnotec.mobile.util.DateUtils.format(it)) }
                    }
                }

                Spacer(Modifier.height(16.dp))
            }
        } else {
            // This placeholder covers two cases: before the lookup finishes, and when no record
            // matches the code.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("Нет данных", color = Color.Gray)
            }
        }
    }
}

@Composable
fun PromAbonRow(label: String, value: String) {
    // SpaceBetween pins the label to the left edge and the value to the right edge of the
    // full-width row.
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        Text(value, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Draws a rounded card with a header row (icon plus title, both in tint), then a 10dp gap. The
 * content lambda runs in ColumnScope, so the rows passed in stack vertically under the header.
 */
@Composable
fun PromAbonSection(title: String, icon: androidx.compose.ui.graphics.vector.ImageVector, tint: Color, content: @Composable ColumnScope.() -> Unit) {
    Card(shape = RoundedCornerShape(16.dp), elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon gets a null content description because the title text next to it
                // already names the section.
                Icon(icon, null, Modifier.size(20.dp), tint)
                Spacer(Modifier.width(8.dp))
                Text(title, color = tint, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            }
            Spacer(Modifier.height(10.dp))
            content()
        }
    }
}

/**
 * Draws the label on the left and a "Да"/"Нет" pill on the right. When active, the text is green
 * on a green background at 12% alpha; otherwise the same scheme is used in red.
 */
@Composable
fun PromAbonStatusRow(label: String, active: Boolean) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        Surface(shape = RoundedCornerShape(8.dp), color = if (active) Color(0xFF4CAF50).copy(alpha = 0.12f) else Color(0xFFF44336).copy(alpha = 0.12f)) {
            Text(if (active) "Да" else "Нет", modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp), color = if (active) Color(0xFF4CAF50) else Color(0xFFF44336), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
        }
    }
}
