/*
 * An icon-only help button for top bars, which uses the bar's content colour unless a tint is
 * given.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Кнопка справки для верхних панелей. Без tint берёт цвет содержимого панели.
 */
@Composable
@JvmName("HelpIconButton")
fun HelpIconButton(onClick: () -> Unit, tint: Color = LocalContentColor.current) {
    IconButton(onClick = onClick) {
        // contentDescription gives screen readers a label, since the button shows no text.
        Icon(Icons.AutoMirrored.Outlined.HelpOutline, contentDescription = "Справка", tint = tint)
    }
}
