/*
 * Draws one message template inside a rounded card with slight elevation, wrapped in an animated
 * list item; it is written as an index-based item body that runs inside a lazy list's item scope.
 */
package com.alnotec.mobile.ui.screens.messaging

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.model.MessageTemplate
import com.alnotec.mobile.ui.components.AnimatedListItem

internal class TemplatesListItem(private val items: List<MessageTemplate>) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Indexing throws if the index is outside items, so the lazy list's item count must match
        // this list.
        val template = items[index]
        AnimatedListItem(index = index) {
            Card(shape = RoundedCornerShape(16.dp), elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)) {
                // Builds the template card, then runs it with the Card's ColumnScope as its
                // receiver.
                MessagingScreenTemplateCard(template)(this)
            }
        }
    }
}
