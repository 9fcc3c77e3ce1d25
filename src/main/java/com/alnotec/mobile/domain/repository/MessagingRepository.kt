/*
 * Declares per-login templates, contacts and history as Flows, while adding and deleting a contact
 * are one-shot suspend calls.
 */
package com.alnotec.mobile.domain.repository

import com.alnotec.mobile.domain.model.Contact
import com.alnotec.mobile.domain.model.MessageHistory
import com.alnotec.mobile.domain.model.MessageTemplate
import kotlinx.coroutines.flow.Flow

/**
 * Шаблоны, контакты и история сообщений пользователя [login].
 */
interface MessagingRepository {
    fun getTemplates(login: String): Flow<List<MessageTemplate>>

    fun getContacts(login: String): Flow<List<Contact>>

    suspend fun insertContact(contact: Contact)

    /**
     * A contact is removed by the pair of mobile number and conscode, not by a single id.
     */
    suspend fun deleteContact(mobile: String, conscode: Int)

    fun getHistory(login: String): Flow<List<MessageHistory>>
}
