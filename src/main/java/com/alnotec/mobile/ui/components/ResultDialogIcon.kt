/*
 * Shows a 40 dp result icon: an error glyph in the theme error color when isError is true,
 * otherwise a check-circle tinted with a fixed hard-coded color.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.ui.theme.error

@Composable
internal fun ResultDialogIcon(isError: Boolean) {
    // A null contentDescription makes accessibility services skip the icon, so the title and
    // message must carry the result's meaning.
    Icon(
        imageVector = if (isError) Icons.Filled.Error else Icons.Filled.CheckCircle,
        contentDescription = null,
        modifier = Modifier.size(40.dp),
        tint = if (isError) error else Color(0xFF4CAF50),
    )
}
