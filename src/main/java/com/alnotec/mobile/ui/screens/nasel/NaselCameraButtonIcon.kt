/*
 * Supplies button content that draws a 28 dp camera icon with a spoken content description.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver matches the content parameter of Material 3 buttons, so this lambda can be
 * passed there directly; the explicit size overrides the default icon size.
 */
internal val naselCameraButtonIcon: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Filled.CameraAlt,
        contentDescription = "Фото",
        modifier = Modifier.size(28.dp)
    )
}
