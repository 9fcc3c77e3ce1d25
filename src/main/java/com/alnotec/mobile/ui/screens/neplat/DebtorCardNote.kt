/*
 * Draws the note text of one NePlatKvit inside an animated visibility block. The note sits in a
 * full-width rounded surface that holds a single row: a small note icon followed by the text. Both
 * icon and text use the theme's onSurfaceVariant colour, which pairs with the surfaceVariant
 * background.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.StickyNote2
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.alnotec.mobile.domain.model.NePlatKvit

/**
 * Заметка внутри expandable секции.
 */
class DebtorCardNote(private val kvit: NePlatKvit) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        val shape = RoundedCornerShape(8.dp)
        // The surface variant colour is drawn at half opacity, so the card behind it shows
        // through.
        val color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)

        // The outer top padding of 8 dp separates the note from the content above it. The row's
        // own 8 dp padding keeps the icon and text away from the rounded edges.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            shape = shape,
            color = color,
            content = {
                Row(
                    modifier = Modifier.padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon has a null content description, so accessibility services treat it
                    // as decorative. The text beside it carries the meaning.
                    Icon(
                        imageVector = Icons.Filled.StickyNote2,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // Puts a fixed 8 dp gap between the 16 dp icon and the text.
                    Spacer(Modifier.width(8.dp))
                    // The notes string is shown as is. An empty string still produces the surface
                    // and icon, with no text beside them.
                    Text(
                        text = kvit.notes,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            },
        )
    }
}
