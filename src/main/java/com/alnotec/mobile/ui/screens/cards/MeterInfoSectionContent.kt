/*
 * Lays out a titled section as a full-width padded column. A header row holds an icon and a title,
 * both tinted with the one given color, and the caller's content is stacked below it in the same
 * column. The content lambda runs in ColumnScope, so its children line up vertically under the
 * header.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Секция с заголовком и иконкой.
 */
@Composable
private fun MeterInfoSectionContent(
    content: @Composable ColumnScope.() -> Unit,
    icon: ImageVector,
    color: Color,
    title: String
) {
    // The 16.dp padding applies on every side, around the header and the content alike.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services treat the icon as decorative,
            // and the title text carries the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = color
            )
            // This sets the gap between the icon and the title.
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                color = color,
                fontWeight = FontWeight.SemiBold
            )
        }
        // This separates the header from the content, which is emitted last and so always sits
        // below it.
        Spacer(modifier = Modifier.height(10.dp))
        content()
    }

}
