/*
 * Implements the messaging repository over a single DAO: reads wrap the DAO's per-login entity
 * flows so they emit domain models, and writes convert their arguments or pass them straight to
 * the DAO.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.dao.MessagingDao
import com.alnotec.mobile.data.local.entity.ContactEntity
import com.alnotec.mobile.data.mapper.dateToMillis
import com.alnotec.mobile.domain.model.Contact
import com.alnotec.mobile.domain.model.MessageHistory
import com.alnotec.mobile.domain.model.MessageTemplate
import com.alnotec.mobile.domain.repository.MessagingRepository
import kotlinx.coroutines.flow.Flow

class MessagingRepositoryImpl(
    private val dao: MessagingDao
) : MessagingRepository {

    override fun getTemplates(login: String): Flow<List<MessageTemplate>> =
        TemplatesFlow(dao.getTemplatesByLogin(login))

    override fun getContacts(login: String): Flow<List<Contact>> =
        ContactsFlow(dao.getContactsByLogin(login))

    override suspend fun insertContact(contact: Contact) {
        // Mirrors ContactsCollector in reverse: name is stored as nname and the date goes back to
        // a long through dateToMillis.
        dao.insertContact(
            ContactEntity(
                login = contact.login,
                conscode = contact.conscode,
                nname = contact.name,
                adres = contact.adres,
                mobile = contact.mobile,
                email = contact.email,
                ddate = contact.ddate.dateToMillis()
            )
        )
    }

    /**
     * Removal is keyed by the mobile number together with conscode, not by login.
     */
    override suspend fun deleteContact(mobile: String, conscode: Int) {
        dao.deleteContact(mobile, conscode)
    }

    override fun getHistory(login: String): Flow<List<MessageHistory>> =
        HistoryFlow(dao.getMessageHistoryByLogin(login))
}
