/*
 * Draws one message-history entry as a card in a lazy list. The instance holds the history list.
 * Invoking it with an index looks up that entry and, inside an animated item given the same index,
 * lays out a row: a channel icon, then a column of three text lines.
 */
package com.alnotec.mobile.ui.screens.messaging

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.model.MessageHistory
import com.alnotec.mobile.ui.components.AnimatedListItem

internal class HistoryListItemLambda(
    val histories: List<MessageHistory>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the bounds of histories; nothing here guards it.
        val history = histories[index]
        AnimatedListItem(index) {
            Card(
                shape = RoundedCornerShape(16.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
                content = {
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and its tint both depend on an exact, case-sensitive match of
                    // typeSending against "WhatsApp". That value gets the Send icon and the first
                    // color; any other value, including other spellings, gets the Sms icon and the
                    // second color. The content description is null, so accessibility services
                    // skip the icon.
                    Icon(
                        imageVector = if (history.typeSending == "WhatsApp") Icons.AutoMirrored.Filled.Send else Icons.Default.Sms,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (history.typeSending == "WhatsApp") Color(
                            color = 4280669030L
                        ) else Color(
                            color = 4279592384L
                        )
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // weight(1f) gives the text column the width left over after the fixed 24 dp
                    // icon and the 12 dp spacer.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        // The header joins name and channel with an em dash; for example, name
                        // "Office" with typeSending "WhatsApp" shows "Office — WhatsApp".
                        Text(
                            text = "${history.name} — ${history.typeSending}",
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Medium
                        )
                        // The message text and the number beneath it share the muted
                        // onSurfaceVariant color and differ only in text style.
                        Text(
                            text = history.context,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Text(
                            text = history.mobile,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            })
        }
    }
}
