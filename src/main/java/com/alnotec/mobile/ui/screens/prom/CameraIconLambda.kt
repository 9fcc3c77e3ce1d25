/*
 * Draws the camera icon at a fixed 28 dp with a Russian content description.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver limits calls to Row content, such as a button body.
 */
@Composable
internal fun RowScope.cameraIconLambda() = Icon(
    Icons.Default.CameraAlt,
    contentDescription = "Фото",
    modifier = Modifier.size(28.dp)
)
