/*
 * Holds the messaging screen's state: the loaded contacts, templates and history, plus the
 * selected tab index, the chosen template (none by default) and the login.
 */
package com.alnotec.mobile.ui.screens.messaging

import com.alnotec.mobile.domain.model.Contact
import com.alnotec.mobile.domain.model.MessageHistory
import com.alnotec.mobile.domain.model.MessageTemplate

data class MessagingUiState(
    val contacts: List<Contact> = emptyList(),
    val templates: List<MessageTemplate> = emptyList(),
    val history: List<MessageHistory> = emptyList(),
    val selectedTab: Int = 0,
    val selectedTemplate: MessageTemplate? = null,
    val login: String = ""
)
