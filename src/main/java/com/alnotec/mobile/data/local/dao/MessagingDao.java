package com.alnotec.mobile.data.local.dao;

import com.alnotec.mobile.data.local.entity.ContactEntity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * DAO для работы с чатами
 */
public interface MessagingDao {
    // ==================== Контакты ====================

    Object insertContact(ContactEntity contact, Continuation $completion);

    // ==================== Сообщения ====================

    Flow observeMessages(String userId);

    /**
     * Returns a Flow, so results arrive only while a coroutine collects it.
     */
    Flow observeThreadMessages(String threadId);

    /**
     * isRead is an int flag, not a boolean. The trailing Continuation makes this a suspend
     * function that must run in a coroutine.
     */
    Object countUnreadMessages(String userId, int isRead, Continuation $completion);

    Flow observeUnreadMessages(String userId);
}
