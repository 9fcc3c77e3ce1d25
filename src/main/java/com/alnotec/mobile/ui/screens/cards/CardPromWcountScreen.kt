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
 * The same lambda instance is passed on every use. Being private, the name can repeat in sibling
 * screens.
 */
private val backIconLambda: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }

/**
 * The text is the content description that screen readers announce, since the icon shows no label.
 */
private val deleteIconLambda: @Composable () -> Unit = { Icon(Icons.Filled.Delete, "Удалить фото") }

// Content of the reset TextButton
private val resetTextLambda: @Composable RowScope.() -> Unit = { Text("Сбросить", fontSize = 12.sp) }
