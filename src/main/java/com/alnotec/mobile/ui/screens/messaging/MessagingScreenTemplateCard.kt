/*
 * Lays out one message template as its title above its context text, inside a column padded by 16
 * dp.
 */
package com.alnotec.mobile.ui.screens.messaging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.model.MessageTemplate

internal class MessagingScreenTemplateCard(
    private val template: MessageTemplate,
) {
    /**
     * The output depends only on the template given at construction, so showing a different
     * template needs a new instance.
     */
    @Composable
    operator fun invoke(p1: ColumnScope) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // The title uses bodyMedium in semibold so it stands apart from the smaller, muted
            // context line beneath it.
            Text(template.title, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
            // A 4 dp gap separates the two texts, and the outer 16 dp padding surrounds both.
            Spacer(Modifier.height(4.dp))
            Text(template.context, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
