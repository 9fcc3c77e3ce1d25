/*
 * Renders the toggle button's text, choosing the hide or show details label from the expanded flag
 * shared with the card.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class DebtorCardButtonLabel(private val expanded: MutableState<Boolean>) {
    @Composable
    operator fun RowScope.invoke() {
        // Reading expanded.value here means the label recomposes whenever the card flips the flag.
        Text(
            text = if (expanded.value) "Скрыть детали" else "Показать детали",
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
