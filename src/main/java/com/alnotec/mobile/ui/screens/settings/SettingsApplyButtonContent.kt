/*
 * Draws an 18 dp Done icon, a 4 dp gap and a bold fixed caption, one after another. The function
 * takes the caller's RowScope, so it is called from inside a row content lambda, and that row
 * places the three elements side by side.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object SettingsApplyButtonContent {
    @Composable
    internal operator fun invoke(scope: RowScope) {
        val companion = Modifier
        Icon(
            Icons.Filled.Done,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        // The spacer alone sets the gap between icon and caption. companion is the plain Modifier,
        // so only the width is applied.
        Spacer(companion.width(4.dp))
        Text("Применить", fontWeight = FontWeight.Bold)
    }
}
