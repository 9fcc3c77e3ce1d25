/*
 * Supplies button content that draws a 28 dp document-scanner icon with a spoken content
 * description.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DocumentScanner
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver matches the content parameter of Material 3 buttons, so this lambda can be
 * passed there directly; the explicit size overrides the default icon size.
 */
internal val naselScannerButtonIcon: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Filled.DocumentScanner,
        contentDescription = "Сканер",
        modifier = Modifier.size(28.dp)
    )
}
