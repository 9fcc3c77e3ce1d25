/*
 * Supplies a reusable back-arrow icon lambda whose auto-mirrored arrow flips in right-to-left
 * layouts.
 */
package com.alnotec.mobile.ui.screens.help

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

val articleBackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
}
