/*
 * Turns each list of stored template entities into domain message templates and passes it to the
 * wrapped collector, one emission downstream per emission upstream; TemplatesFlow builds one of
 * these per collection.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.entity.TemplateEntity
import com.alnotec.mobile.data.mapper.longToDate
import com.alnotec.mobile.domain.model.MessageTemplate
import kotlinx.coroutines.flow.FlowCollector

internal class TemplatesCollector(
    private val downstream: FlowCollector<List<MessageTemplate>>
) : FlowCollector<List<TemplateEntity>> {
    /**
     * Order and size are kept, so an empty list goes on as an empty list.
     */
    override suspend fun emit(value: List<TemplateEntity>) {
        downstream.emit(
            value.map {
                MessageTemplate(
                    login = it.login,
                    title = it.title,
                    context = it.context,
                    ddate = it.ddate.longToDate(),
                )
            }
        )
    }
}
