/*
 * Holds fixed composable lambdas reused by the screen: a bold title text, a back-arrow icon with a
 * content description, a list item that shows SupportFooter, and a card body with the app name and
 * version text in white.
 */
package com.alnotec.mobile.ui.screens.about

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val titleLambda: @Composable () -> Unit = { Text(text = "О приложении", fontWeight = FontWeight.Bold) }

val backIconLambda: @Composable () -> Unit =
    { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад") }

/**
 * The receiver is LazyItemScope so this can be passed straight to LazyListScope.item as content,
 * as ChangelogListBuilder does.
 */
val sectionLambda: @Composable LazyItemScope.() -> Unit = {
    SupportFooter()
}

/**
 * The receiver is ColumnScope so this fits as the content of a Column-based container; the inner
 * Column fills the width and centres both texts.
 */
val cardLambda: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Клиент СПРН",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Smaller and drawn at 0.9 alpha, so the version line reads as secondary to the name above
        // it.
        Text(
            text = "версия 5.5.0 (сборка 17)",
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 14.sp
        )
    }
}
