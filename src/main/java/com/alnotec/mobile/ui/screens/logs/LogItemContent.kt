/*
 * Renders one log line as full-width, small monospaced text whose color comes from an integer
 * level state.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.LogItemContent(
    items: List<Any?>,
    levelState: MutableIntState,
    index: Int,
) {
    // Every item must be a String, or this cast throws; index must also be within the list.
    val item = items[index] as String
    // Text color depends on the currently selected log level
    val color = when (levelState.intValue) {
        // Only the values 0, 1 and 2 get their own colors; any other value, negatives included,
        // uses the final default color.
        0 -> Color(0xFFA5D6A7)
        1 -> Color(0xFFEF9A9A)
        2 -> Color(0xFF90CAF9)
        else -> Color(0xFFD4D4D4)
    }
    Text(
        text = item,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        fontSize = 11.sp,
        fontFamily = FontFamily.Monospace,
        lineHeight = 15.sp
    )
}
