/*
 * Renders a given hint as small centred text in HintTextColor with 12dp padding on every side.
 */
package com.alnotec.mobile.ui.screens.login

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.ui.theme.HintTextColor

@Composable
internal fun HintText(hintText: String) {
    // The padding, bodySmall style and centring match the text inside ErrorBanner. This text
    // differs only in colour and has no surface behind it.
    Text(
        text = hintText,
        modifier = Modifier.padding(12.dp),
        color = HintTextColor,
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center
    )
}
