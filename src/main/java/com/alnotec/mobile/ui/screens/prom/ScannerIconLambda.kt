/*
 * Draws the document-scanner icon at a fixed 28 dp with a Russian content description.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DocumentScanner
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver limits calls to Row content, and the 28 dp size matches the camera icon.
 */
@Composable
internal fun RowScope.scannerIconLambda() = Icon(
    Icons.Default.DocumentScanner,
    contentDescription = "Сканер",
    modifier = Modifier.size(28.dp)
)
