/*
 * Renders one dashboard indicator tile for an Int value: a bold number in the given colour,
 * formatted through numberFormat, sits above a grey caption. Both lines are centred in a
 * full-width column with 10 dp padding.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class IndicatorTileContent(
	private val color: Color,
	private val target: Int,
	private val caption: String,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // maxLines = 1 keeps a long formatted number on a single line instead of wrapping, so
            // the tile's height stays the same whatever the value.
            Text(
                text = numberFormat.format(target),
                color = color,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
            Spacer(Modifier.height(2.dp))
            // The caption is also limited to one line at 10 sp, so a long caption is cut off
            // instead of making the tile taller.
            Text(
                text = caption,
                color = Color.Gray,
                fontSize = 10.sp,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}
