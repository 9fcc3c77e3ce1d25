/*
 * Supplies bold 18 sp label content for a button.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver lets this lambda be passed straight into a Material 3 button's content
 * parameter; its text is written with Unicode escapes.
 */
internal val naselOkButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = "\u041e\u041a",
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}
