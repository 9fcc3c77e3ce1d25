/*
 * Wraps a flow of contact entity lists; nothing runs until collect is called, and each call
 * collects the source afresh through a new ContactsCollector, so the mapping happens per emission.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.entity.ContactEntity
import com.alnotec.mobile.domain.model.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Exposes stored contact entities as domain contacts.
internal class ContactsFlow(
    private val source: Flow<List<ContactEntity>>
) : Flow<List<Contact>> {
    override suspend fun collect(collector: FlowCollector<List<Contact>>) {
        source.collect(ContactsCollector(collector))
    }
}
