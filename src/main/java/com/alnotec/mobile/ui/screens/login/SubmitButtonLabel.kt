/*
 * Fills a row-based submit button with a white spinner while the login state is loading, and with
 * a white text label otherwise.
 */
package com.alnotec.mobile.ui.screens.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.SubmitButtonLabel(
    uiState: State<LoginUiState>
) {
    // Reading isLoading here makes the label recompose when loading starts or ends, so the spinner
    // and the text swap in the same slot.
    if (uiState.value.isLoading) {
        // The spinner is 24dp with a 2dp stroke and uses the same white as the text it replaces.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text(
            text = "Войти",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
