/*
 * Draws the automirrored send icon with a fixed white tint, which overrides the surrounding
 * content color, and a Russian content description.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun sendIconLambda() =
    Icon(
        Icons.AutoMirrored.Filled.Send,
        "Отправить",
        tint = Color.White
    )
