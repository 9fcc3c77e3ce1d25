/*
 * Shows the login error from the shared UI state as a full-width, rounded card tinted with the
 * error colour, and shows nothing while the state has no error.
 */
package com.alnotec.mobile.ui.screens.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
internal fun AnimatedVisibilityScope.ErrorBanner(uiState: State<LoginUiState>) {
    // The state is read on every recomposition. Setting error to null, as the code and password
    // handlers do, removes the banner.
    uiState.value.error
        ?.let { errorText ->
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.error.copy(alpha = 0.1f)
            ) {
                // The text uses the full error colour. The surface behind it uses the same colour
                // at 10% alpha.
                Text(
                    text = errorText,
                    modifier = Modifier.padding(12.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center
                )
            }
        }
}
