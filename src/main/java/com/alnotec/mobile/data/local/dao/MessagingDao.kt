/*
 * Declares suspend writes and Flow reads of a user's chat contacts, templates and message history,
 * each read keyed by login. Each get...ByLogin default just returns its observe... counterpart, so
 * an implementation need not supply the get methods.
 */
package com.alnotec.mobile.data.local.dao

import com.alnotec.mobile.data.local.entity.ContactEntity
import com.alnotec.mobile.data.local.entity.HistoryEntity
import com.alnotec.mobile.data.local.entity.TemplateEntity
import kotlinx.coroutines.flow.Flow

/**
 * DAO для работы с чатами
 */
interface MessagingDao {
    // ==================== Контакты ====================

    suspend fun insertContact(contact: ContactEntity)

    /**
     * A contact is deleted by the pair of mobile and conscode rather than by an entity.
     */
    suspend fun deleteContact(mobile: String, conscode: Int)

    fun observeContacts(login: String): Flow<List<ContactEntity>>

    fun getContactsByLogin(login: String): Flow<List<ContactEntity>> = observeContacts(login)

    // ==================== Шаблоны и история ====================

    fun observeTemplates(login: String): Flow<List<TemplateEntity>>

    fun getTemplatesByLogin(login: String): Flow<List<TemplateEntity>> = observeTemplates(login)

    fun observeHistory(login: String): Flow<List<HistoryEntity>>

    fun getMessageHistoryByLogin(login: String): Flow<List<HistoryEntity>> = observeHistory(login)
}
