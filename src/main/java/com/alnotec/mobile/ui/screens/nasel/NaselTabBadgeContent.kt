/*
 * Builds the label of the failed-items tab. It shows a fixed caption and, when the list holds
 * anything, a white-on-primary badge with the count. Reading items.value here makes the label
 * recompose when the list state changes.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alnotec.mobile.ui.theme.AppPrimaryColor

@Composable
fun NaselTabBadgeContent(items: State<List<Any>>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Неудачные", fontSize = 12.sp)
        // An empty list shows no badge at all, not a zero count.
        if (items.value.isNotEmpty()) {
            Badge(
                modifier = Modifier.padding(start = 4.dp),
                containerColor = AppPrimaryColor,
                contentColor = Color.White
            ) {
                NaselBadgeText(items)
            }
        }
    }
}
