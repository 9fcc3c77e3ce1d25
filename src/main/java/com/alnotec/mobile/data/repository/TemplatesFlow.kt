/*
 * Wraps a flow of template entity lists; nothing is read until collect runs, and each collection
 * goes through its own TemplatesCollector, so separate collectors share no mapping state.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.entity.TemplateEntity
import com.alnotec.mobile.domain.model.MessageTemplate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Exposes stored template entities as domain message templates.
internal class TemplatesFlow(
    private val source: Flow<List<TemplateEntity>>
) : Flow<List<MessageTemplate>> {
    override suspend fun collect(collector: FlowCollector<List<MessageTemplate>>) {
        source.collect(TemplatesCollector(collector))
    }
}
