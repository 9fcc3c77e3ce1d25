/*
 * Shows the card of one subscriber. A coroutine keyed on conscode loads the subscriber's ledger
 * row and meter rows from the local DAOs. It keeps the ledger row in a MutableState that goes to
 * the top bar, so the call button appears only once a phone number has loaded. The meter list goes
 * to the content as plain values. The small internal composables below are thin wrappers that hand
 * one piece of data to a section composable. DeviceItem draws a single meter row.
 */
package com.alnotec.mobile.ui.screens.cards

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.sqlite.db.SimpleSQLiteQuery
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.data.mapper.toDomain
import com.alnotec.mobile.data.mapper.toPokaz
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.ui.components.HelpIconButton
import com.alnotec.mobile.util.DateUtils
import org.koin.compose.koinInject

/**
 * A top-level lambda, so every recomposition passes the same instance to IconButton.
 */
private val backIconLambda: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }

private val callIconLambda: @Composable () -> Unit = { Icon(Icons.Filled.Phone, "Позвонить") }

/**
 * Subscriber card: personal data, meters, account figures and status flags of one conscode. The
 * top bar calls the subscriber's phone.
 */
@Composable
fun CardAbonScreen(conscode: Int, onBack: () -> Unit, onHelp: () -> Unit) {
    val vedomostDao = koinInject<VedomostDao>()
    val pokazDao = koinInject<PokazDao>()
    val context = LocalContext.current
    // Kept as a MutableState object rather than a delegate because the top bar receives the state
    // itself and reads value when it recomposes.
    val vedomostState = remember { mutableStateOf<Vedomost?>(null) }
    var meters by remember { mutableStateOf<List<Pokaz>>(emptyList()) }
    // Keyed on conscode, so the load runs again when the screen is reused for another account.
    // Until it finishes, the card shows a null subscriber and an empty meter list.
    LaunchedEffect(conscode) {
        vedomostState.value = vedomostDao.getByConscode(conscode)?.toDomain()
        // The account number is bound as a query argument, not spliced into the SQL. ORDER BY
        // wcode keeps the meters in a stable order across reloads.
        meters = pokazDao.loadByRawQuery(SimpleSQLiteQuery("SELECT * FROM tblPokaz WHERE conscode = ? ORDER BY wcode", arrayOf(conscode)))
            .map { it.toPokaz() }
    }
    // The content receives the current value, which may still be null on the first frames.
    Scaffold(topBar = { CardAbonTopBar(conscode, onBack, onHelp, vedomostState, context) }) { padding: PaddingValues ->
        CardAbonScreenContent(padding, vedomostState.value, meters)
    }
}

@Composable
internal fun CardAbonTitle(conscode: Int) {
    Text("ЛС $conscode", fontWeight = FontWeight.Bold)
}

@Composable
internal fun CardAbonNavigationIcon(onBack: () -> Unit) {
    IconButton(onClick = onBack, content = backIconLambda)
}

/** Help, and a call to the subscriber's phone when one is known. */
@Composable
internal fun CardAbonActions(onHelp: () -> Unit, vedomostState: MutableState<Vedomost?>, context: Context) {
    HelpIconButton(onHelp)
    // orEmpty turns both a missing subscriber and a missing number into an empty string, so the
    // blank check below hides the button in either case. A number made only of spaces is hidden as
    // well.
    val phone = vedomostState.value?.mobile.orEmpty()
    if (phone.isNotBlank()) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
        IconButton(
            // A device without a dialer (a Wi-Fi tablet) has nothing to open.
            onClick = { try { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: ActivityNotFoundException) {} },
            content = callIconLambda,
        )
    }
}

@Composable
internal fun CardAbonHeader(vedomost: Vedomost) {
    AbonentSection(vedomost)
}

@Composable
internal fun CardAbonItems(items: List<*>) {
    // Any element that is not a Pokaz is dropped. A list holding no Pokaz therefore renders an
    // empty devices section.
    DevicesSection(items.filterIsInstance<Pokaz>())
}

@Composable
internal fun CardAbonDetails(vedomost: Vedomost) {
    AccountDataSection(vedomost)
}

@Composable
internal fun CardAbonActionItem(title: String, icon: ImageVector, color: Color, trailingContent: @Composable ColumnScope.() -> Unit) {
    PromAbonSection(title, icon, color, trailingContent)
}

@Composable
internal fun ColumnScope.CardAbonMoreMenu(vedomost: Vedomost) {
    StatusFields(vedomost)
}

/** One meter of the subscriber: number and brand, then its current and new readings. */
@Composable
internal fun DeviceItem(pokaz: Pokaz) {
    Row(Modifier.fillMaxWidth()) {
        Text("№ ${pokaz.factnumb}", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(8.dp))
        Text(pokaz.tmark, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    }
    // The current reading is always shown, followed by its formatted date.
    PromAbonRow("Тек. показание", "${pokaz.maxCurrcount} (${DateUtils.format(pokaz.maxLastdate)})")
    // The new-reading row appears only when newCurrcount is zero or more. For example, -1 hides
    // the row, while 0 shows "Новое показание" with a value of 0.
    if (pokaz.newCurrcount >= 0) PromAbonRow("Новое показание", "${pokaz.newCurrcount} (${DateUtils.format(pokaz.newLastdate)})")
    PromAbonStatusRow("Фото", pokaz.hasPhoto)
}
