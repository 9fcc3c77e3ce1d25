/*
 * Renders a dashboard tile with two formatted counts separated by a gray slash above a gray label.
 * Each count becomes tappable only when its own callback is non-null, so either, both or neither
 * number can react to taps.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun IndicatorTilePairContent(
    label: String,
    first: Int, firstOnClick: (() -> Unit)?, firstColor: Color,
    second: Int, secondOnClick: (() -> Unit)?, secondColor: Color,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Bottom alignment lines up the bottom edges of the 18sp first number, the 14sp slash and
        // the 16sp second number.
        Row(verticalAlignment = Alignment.Bottom) {
            // With a callback, clipping to a 4dp rounded shape before clickable keeps the press
            // ripple rounded. Padding placed after clickable widens the tap area around the text.
            // A null callback leaves the plain Modifier, so the number does not respond to taps.
            Text(
                numberFormat.format(first),
                modifier = if (firstOnClick != null) Modifier.clip(RoundedCornerShape(4.dp)).clickable { firstOnClick() }.padding(horizontal = 2.dp) else Modifier,
                fontSize = 18.sp, fontWeight = FontWeight.Bold, color = firstColor, maxLines = 1,
            )
            Text(" / ", fontSize = 14.sp, fontWeight = FontWeight.Bold,
                color = Color.Gray, maxLines = 1)
            // Works like the first number, but is driven independently by secondOnClick.
            Text(
                numberFormat.format(second),
                modifier = if (secondOnClick != null) Modifier.clip(RoundedCornerShape(4.dp)).clickable { secondOnClick() }.padding(horizontal = 2.dp) else Modifier,
                fontSize = 16.sp, fontWeight = FontWeight.Bold, color = secondColor, maxLines = 1,
            )
        }
        Spacer(Modifier.height(2.dp))
        Text(label, fontSize = 10.sp, color = Color.Gray, textAlign = TextAlign.Center, maxLines = 1)
    }
}
