/*
 * Shows the card's metering devices as one section. An empty list yields a single placeholder
 * text; otherwise each Pokaz is drawn by DeviceItem in list order, with dividers only between
 * neighbours.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.ui.theme.secondary

@Composable
internal fun DevicesSection(pokaz: List<Pokaz>) {
    PromAbonSection(
        title = "Приборы учёта",
        icon = Icons.Filled.Speed,
        tint = secondary,
        content = {
            if (pokaz.isEmpty()) {
                // This is the only case where the placeholder appears, and it uses the muted
                // onSurfaceVariant color.
                Text(
                    "Нет приборов учёта",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                // An index loop is used so the position can be compared with lastIndex. For three
                // devices, indices 0 to 2 give dividers after 0 and 1 only, two in total.
                for (i in pokaz.indices) {
                    DeviceItem(pokaz[i])
                    // Divider between devices, not after the last one
                    if (i < pokaz.lastIndex) {
                        // The 6 dp vertical padding keeps the divider apart from the devices above
                        // and below it.
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 6.dp),
                            color = MaterialTheme.colorScheme.outlineVariant,
                        )
                    }
                }
            }
        },
    )
}
