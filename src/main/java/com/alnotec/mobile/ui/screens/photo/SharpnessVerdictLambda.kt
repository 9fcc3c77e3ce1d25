/*
 * Draws a sharpness verdict as composable content: a centered row with an icon and the result's
 * label, both in white. The verdict picks the icon. The label is the only text shown.
 */
package com.alnotec.mobile.ui.screens.photo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Implements the composable function type, so an instance can be passed wherever a composable
 * content lambda is expected.
 */
internal class SharpnessVerdictLambda(val result: SharpnessResult) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // A check circle means sharp; a warning sign otherwise.
            val icon = if (result.isSharp) Icons.Filled.CheckCircle else Icons.Filled.Warning
            // contentDescription is null, so accessibility services skip the icon and the label
            // text carries the meaning.
            Icon(imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color.White,
            )
            // Leaves an 8 dp gap between the icon and the label.
            Spacer(Modifier.width(8.dp))
            Text(
                text = result.label,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
