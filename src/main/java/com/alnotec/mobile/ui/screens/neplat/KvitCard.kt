/*
 * Draws one debtor card for the non-payers list. It shows a header with the code, name and
 * address, a coloured status badge derived from kvit.stateRow, summary rows, a button row and two
 * animated sections. The card keeps only its own expand flag. The status buttons and the card tap
 * go back to the caller through the callbacks, so the badge changes only when the caller passes a
 * kvit with a new stateRow.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.NePlatKvit

/**
 * Карточка должника: код, ФИО, адрес, состояние, суммы долга; «Показать детали» раскрывает все
 * поля квитанции. «Просмотрен» и «Оплачен» меняют состояние строки, нажатие на карточку — [onClick].
 */
@Composable
fun KvitCard(
    kvit: NePlatKvit,
    fontSize: Int,
    onSetViewed: () -> Unit,
    onSetPayed: () -> Unit,
    onClick: () -> Unit,
) {
    // Keyed on conscode, so when the list reuses this slot for another debtor the flag starts
    // again at false instead of keeping the previous card's details open.
    val expanded = remember(kvit.conscode) { mutableStateOf(false) }
    // The buttons write 0 (просмотрен) and 2 (оплачен); a fresh row from the server is 1.
    val (status, statusColor) = when (kvit.stateRow) {
        // Any value other than 0 and 2, not just 1, falls to the else branch and shows «Новый» in
        // orange.
        0 -> "Просмотрен" to Color(0xFF2E7D32)
        2 -> "Оплачен" to Color(0xFF1565C0)
        else -> "Новый" to Color(0xFFE65100)
    }
    // The card reports taps through onClick, but the text buttons inside consume their own taps,
    // so pressing them does not also open the note.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clickable(onClick = onClick)
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 8.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("${kvit.conscode} · ${kvit.consname}", fontSize = fontSize.sp, fontWeight = FontWeight.Bold)
                    Text(kvit.fullAddress, fontSize = fontSize.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                DebtorCardText(status, statusColor).Content()
            }
            DebtorCardRows(kvit)()
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Flips the same state that drives the button label and the details section, so
                // one tap changes both.
                TextButton(onClick = { expanded.value = !expanded.value }) {
                    with(DebtorCardButtonLabel(expanded)) { invoke() }
                }
                TextButton(onClick = onSetViewed) { Text("Просмотрен", style = MaterialTheme.typography.labelSmall) }
                TextButton(onClick = onSetPayed) { Text("Оплачен", style = MaterialTheme.typography.labelSmall) }
            }
            AnimatedVisibility(visible = expanded.value) {
                with(DebtorCardDetails(kvit)) { invoke() }
            }
            // isNotBlank hides the note section both for an empty note and for one that holds only
            // whitespace.
            AnimatedVisibility(visible = kvit.notes.isNotBlank(), modifier = Modifier.padding(horizontal = 8.dp)) {
                with(DebtorCardNote(kvit)) { invoke() }
            }
        }
    }
}
