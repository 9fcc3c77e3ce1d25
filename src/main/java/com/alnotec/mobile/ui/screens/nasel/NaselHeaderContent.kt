/*
 * Draws a single full-width header row for the meters section: a speed icon and an extra-bold
 * title, both tinted with the primary accent, on a background of the primary colour at 10% alpha,
 * followed by an optional count summary and an optional date. The class takes its accents, a
 * details flag and a state holder when it is built, and callers render it by invoking the instance
 * as a composable. Every value is read through stateRef.value inside invoke, so the row recomposes
 * when the held NaselState changes.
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
import androidx.compose.material.icons.filled.Speed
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

/**
 * Header content for the «Приборы учёта» section.
 */
internal class NaselHeaderContent(
    private val contentAccents: ContentAccents,
    private val showDetails: Boolean,
    private val stateRef: State<NaselState>,
) {
    @Composable
    operator fun invoke() {
        val accents = contentAccents
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(accents.primary.copy(alpha = 0.1f))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.Speed,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = accents.primary,
            )
            Spacer(Modifier.width(6.dp))
            Text(
                text = "Приборы учёта",
                style = MaterialTheme.typography.labelLarge,
                color = accents.primary,
                fontWeight = FontWeight.ExtraBold,
            )
            if (showDetails) {
                // The summary shows only when at least one subscriber matches and that count
                // differs from totalCount. For example, totalCount 12 with 5 matching gives «· 12
                // приб. у 5 аб.», while 12 with 12, or 0 matching, shows nothing.
                if (stateRef.value.filteredSubscriberCount > 0 &&
                    stateRef.value.filteredSubscriberCount != stateRef.value.totalCount
                ) {
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = "· ${stateRef.value.totalCount} приб. у ${stateRef.value.filteredSubscriberCount} аб.",
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        color = accents.muted,
                        maxLines = 1,
                    )
                }
            }
            // When metersDdata is null, both the spacer and the date are skipped. Otherwise the
            // value is formatted by DateUtils.formatDate and drawn in the danger accent at Black
            // weight.
            stateRef.value.metersDdata?.let { date ->
                Spacer(Modifier.width(8.dp))
                Text(
                    text = DateUtils.formatDate(date),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Black,
                    color = accents.danger,
                )
            }
        }
    }
}
