package com.alnotec.mobile.ui.screens.messaging

import com.alnotec.mobile.domain.model.MessageTemplate

/**
 * Nothing here checks selectedTab against a range or selectedTemplate against templates.
 */
data class MessagingUiState(
    val contacts: List<ContactUi>,
    val templates: List<MessageTemplate>,
    val history: List<MessageHistoryItem>,
    val selectedTab: Int,
    val selectedTemplate: MessageTemplate?,
    val login: String
)
