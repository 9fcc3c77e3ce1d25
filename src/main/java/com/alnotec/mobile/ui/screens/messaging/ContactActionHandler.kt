package com.alnotec.mobile.ui.screens.messaging

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alnotec.mobile.domain.model.Contact

// Opens a WhatsApp chat with the contact's mobile number.
internal fun whatsAppAction(context: Context): (Contact) -> Unit = { contact ->
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/${contact.mobile}")))
}

// Opens the SMS composer for the contact's mobile number.
internal fun smsAction(context: Context): (Contact) -> Unit = { contact ->
    try {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${contact.mobile}")))
    } catch (e: ActivityNotFoundException) {
        // No app on this device can compose an SMS.
    }
}

/**
 * Deletion runs asynchronously in the ViewModel's scope, so this returns before the contact is
 * removed; failures are only logged.
 */
internal fun deleteAction(viewModel: MessagingViewModel): (Contact) -> Unit = {
    viewModel.deleteContact(it.conscode, it.mobile)
}

/**
 * The contact-row actions by code: 0 WhatsApp and 1 SMS take a Context, 2 (delete) takes the view
 * model.
 */
internal class ContactActionHandler(private val target: Any, private val kind: Int) : (Contact) -> Unit {
    override fun invoke(contact: Contact) = when (kind) {
        0 -> whatsAppAction(target as Context)(contact)
        1 -> smsAction(target as Context)(contact)
        else -> deleteAction(target as MessagingViewModel)(contact)
    }
}
