/*
 * Draws a full-width header row with a people icon and a bold title in the secondary accent, over
 * a faint tint of that same colour. When the state's subscribersDdata is non-null, that value
 * follows as a formatted date in the primary accent. The state is read inside the composable
 * through state.value, so the row recomposes whenever NaselState changes.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.ui.theme.ContentAccents
import com.alnotec.mobile.util.DateUtils

@Composable
internal fun NaselAbonHeader(
    accents: ContentAccents,
    state: State<NaselState>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(accents.secondary.copy(alpha = 0.1f))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Filled.People,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = accents.secondary
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = "Список абонентов",
            style = MaterialTheme.typography.labelLarge,
            color = accents.secondary,
            fontWeight = FontWeight.ExtraBold
        )
        val currentEntry = state.value.subscribersDdata
        // A null value leaves out both the spacer and the date, so no empty gap trails the title.
        if (currentEntry != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = DateUtils.formatDate(currentEntry),
                fontSize = 11.sp,
                color = accents.primary,
                fontWeight = FontWeight.Black
            )
        }
    }
}
