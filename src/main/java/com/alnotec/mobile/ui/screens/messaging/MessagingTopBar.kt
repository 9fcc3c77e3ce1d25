package com.alnotec.mobile.ui.screens.messaging

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Top bar for the messaging screen. The navigation button calls onNavigateBack.
 */
private class MessagingTopBar(
    val onNavigateBack: () -> Unit
) : @Composable () -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        // Title and navigation content are empty lambdas. The bar shows only its container color,
        // but the button area still responds to taps.
        TopAppBar(
            title = {
            },
            navigationIcon = {
                IconButton(
                    onClick = onNavigateBack,
                    content = {
                    }
                )
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(color = 4278223759L), navigationIconContentColor = Color.White, titleContentColor = Color.White)
        )
    }
}
