/*
 * Draws the automirrored back-arrow icon, which flips in right-to-left layouts, with a Russian
 * content description.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun backArrowLambda() = Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад")
