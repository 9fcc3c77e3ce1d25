package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * File-private, so sibling screen files can declare the same name without clashing.
 */
private val backIconLambda: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }

private val callIconLambda: @Composable () -> Unit = { Icon(Icons.Filled.Phone, "Позвонить") }
