/*
 * Defines ready-made composable lambdas for a help screen's bold title, back icon and FAQ label,
 * so callers can pass them straight into composable slots.
 */
package com.alnotec.mobile.ui.screens.help

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

val helpTitle: @Composable () -> Unit = { Text("Помощь", fontWeight = FontWeight.Bold) }

val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
}

/**
 * The RowScope receiver lets this lambda fill a row-scoped content slot, such as a Button's
 * content.
 */
val openFaqText: @Composable RowScope.() -> Unit = { Text("Открыть FAQ") }
