/*
 * Provides the messaging screen's top app bar. Invoking the instance draws a fixed title and a
 * back-arrow button, and a click on that button calls the stored onNavigateBack callback directly.
 */
package com.alnotec.mobile.ui.screens.messaging

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class MessagingTopBar(
    val onNavigateBack: () -> Unit
) {
    /**
     * The opt-in is required because TopAppBar is marked experimental in Material 3. The bar uses
     * a fixed container color with a white title and navigation icon instead of theme colors.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        TopAppBar(
            title = {
                Text("Сообщения")
            },
            navigationIcon = {
                IconButton(
                    onClick = onNavigateBack,
                    content = {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                    }
                )
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(color = 4278223759L), navigationIconContentColor = Color.White, titleContentColor = Color.White)
        )
    }
}
