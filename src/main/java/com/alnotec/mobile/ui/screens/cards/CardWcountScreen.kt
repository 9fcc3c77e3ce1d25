package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Private to this file, so identical declarations in sibling screens do not clash.
 */
private val backIconLambda: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }

/**
 * The second argument is the content description that screen readers announce for this icon.
 */
private val deleteIconLambda: @Composable () -> Unit = { Icon(Icons.Filled.Delete, "Удалить фото") }

// Content of the reset TextButton
private val resetTextLambda: @Composable RowScope.() -> Unit = { Text("Сбросить", fontSize = 12.sp) }
