/*
 * Draws the messaging screen: a Scaffold whose top bar, add button and tabbed body come from
 * helper objects, plus the three lazy lists for contacts, templates and history that the body
 * shows. UI state is collected once, and the State holder itself is handed to the helpers, so they
 * read current values without being re-created. Each helper is remembered against the inputs it
 * captures. Contact rows report tap, long press and delete through callbacks, and view-model
 * initialisation runs from a LaunchedEffect keyed on the view model.
 */
package com.alnotec.mobile.ui.screens.messaging

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.model.Contact
import com.alnotec.mobile.domain.model.MessageHistory
import com.alnotec.mobile.domain.model.MessageTemplate
import org.koin.androidx.compose.koinViewModel

/** Tab colours: contacts, templates, history. */
internal val tabColors = listOf(Color(0xFF00838F), Color(0xFF6A1B9A), Color(0xFF1565C0))

/**
 * Contacts, templates and the send history of the signed-in user. A tap on a contact opens
 * WhatsApp, a long press the SMS composer; the bin deletes the contact.
 */
@Composable
fun MessagingScreen(
    onBack: () -> Unit,
    onAddContact: () -> Unit,
    viewModel: MessagingViewModel = koinViewModel(),
) {
    // Kept as a State rather than unwrapped with by, so the helpers below hold the holder and see
    // later values.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on the view model, so initialisation runs again only for a different instance, not on
    // each recomposition.
    LaunchedEffect(viewModel) { initMessagingViewModel(viewModel) }

    val topBar = remember(onBack) { MessagingTopBar(onBack) }
    val fab = remember(onAddContact, uiState) { MessagingScreenFabLambda(onAddContact, uiState) }
    // Each helper is rebuilt only when one of its keys changes; tabColors is a fixed list, so it
    // is not a key.
    val content = remember(context, viewModel, uiState) { MessagingScreenContentLambda(tabColors, context, viewModel, uiState) }
    Scaffold(
        topBar = { topBar() },
        floatingActionButton = { fab() },
    ) { padding -> content(padding) }
}

@Composable
internal fun ContactsList(
    contacts: List<Contact>,
    onContactClick: (Contact) -> Unit,
    onContactLongClick: (Contact) -> Unit,
    onContactAction: (Contact) -> Unit,
) {
    val item = ContactsListItemLambda(contacts, onContactClick, onContactLongClick, onContactAction)
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Keys join account and mobile, e.g. 1234_79001234567; LazyColumn requires unique keys, so
        // each pair must occur only once in the list.
        items(contacts.size, key = { "${contacts[it].conscode}_${contacts[it].mobile}" }) { index -> item(this, index) }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ContactListItemContent(
    onContactClick: (Contact) -> Unit,
    contact: Contact,
    onContactLongClick: (Contact) -> Unit,
    onContactAction: (Contact) -> Unit,
) {
    // Tap and long press belong to the whole card, while the delete button inside handles its own
    // taps.
    Card(
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = { onContactClick(contact) }, onLongClick = { onContactLongClick(contact) }),
    ) {
        Row(modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The weight lets the text column take the width left after the delete button, which
            // keeps the button on screen with long names.
            Column(modifier = Modifier.weight(1f)) {
                Text(contact.name, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
                Text(contact.adres, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                Text(contact.formattedPhone, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
            }
            IconButton(onClick = { onContactAction(contact) }) {
                Icon(Icons.Default.Delete, contentDescription = "Удалить контакт")
            }
        }
    }
}

@Composable
@JvmName("MessagingHeader")
internal fun TemplatesList(templates: List<MessageTemplate>) {
    val item = remember(templates) { TemplatesListItem(templates) }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // No key is given, so rows are identified by position; the contentType function built from
        // the list groups rows for reuse.
        items(templates.size, contentType = TemplatesListKey(templates)) { index -> with(item) { invoke(index) } }
    }
}

@Composable
@JvmName("MessageList")
internal fun HistoryList(history: List<MessageHistory>) {
    // Rebuilt only when a different history list arrives; the same list object keeps the helper.
    val item = remember(history) { HistoryListItemLambda(history) }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items(history.size, contentType = HistoryListKeyLambda(history)) { index -> item(this, index) }
    }
}
