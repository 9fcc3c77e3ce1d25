/*
 * Renders a "New Contact" extended floating action button that appears only while the first tab is
 * selected and calls the supplied onClick when pressed.
 */
package com.alnotec.mobile.ui.screens.messaging

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class MessagingScreenFabLambda(
    private val onClick: () -> Unit,
    private val uiState: State<MessagingUiState>,
) {
    @Composable
    operator fun invoke() {
        // Reading uiState.value here ties visibility to the state. Switching to tab 1 or 2
        // recomposes this and emits nothing in place of the button.
        if (uiState.value.selectedTab ==
            0
        ) {
            ExtendedFloatingActionButton(
                onClick = onClick,
                icon = { Icon(Icons.Default.PersonAdd, null) },
                text = { Text("New Contact") },
                containerColor = Color(0xFF00838F),
                contentColor = Color.White,
                shape = RoundedCornerShape(16.dp),
            )
        }
    }
}
