package com.alnotec.mobile.data.remote.dto

/**
 * Запрос массового pokaz_journal sync.
 */
data class PokazJournalBatchRequest(
    val items: List<PokazJournalItem>
)
