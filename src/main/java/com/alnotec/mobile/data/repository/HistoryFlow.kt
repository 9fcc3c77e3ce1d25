/*
 * Wraps a flow of history entity lists; collect does no work until called, then collects the
 * source through a fresh HistoryCollector, so every emitted list arrives already mapped.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.entity.HistoryEntity
import com.alnotec.mobile.domain.model.MessageHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Exposes stored history entities as domain message history.
internal class HistoryFlow(
    private val source: Flow<List<HistoryEntity>>
) : Flow<List<MessageHistory>> {
    override suspend fun collect(collector: FlowCollector<List<MessageHistory>>) {
        source.collect(HistoryCollector(collector))
    }
}
