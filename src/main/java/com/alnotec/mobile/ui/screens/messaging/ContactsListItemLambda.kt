/*
 * Renders one contact row of a lazy list. The instance holds the contact list and three callbacks.
 * Invoking it with an index wraps that contact's content in an animated item and passes all three
 * callbacks through unchanged.
 */
package com.alnotec.mobile.ui.screens.messaging

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.Contact
import com.alnotec.mobile.ui.components.AnimatedListItem

internal class ContactsListItemLambda(
    val contacts: List<Contact>,
    val onContactClick: (Contact) -> Unit,
    val onContactLongClick: (Contact) -> Unit,
    val onContactAction: (Contact) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until contacts.size, or the lookup throws.
        val contact = contacts[index]
        AnimatedListItem(index) {
            ContactListItemContent(
                onContactClick = onContactClick,
                contact = contact,
                onContactLongClick = onContactLongClick,
                onContactAction = onContactAction
            )
        }
    }
}
