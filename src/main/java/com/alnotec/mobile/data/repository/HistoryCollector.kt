/*
 * Turns each list of stored history entities into domain message history entries and passes it to
 * the wrapped collector, one emission downstream per emission upstream; HistoryFlow builds one of
 * these per collection.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.entity.HistoryEntity
import com.alnotec.mobile.data.mapper.longToDate
import com.alnotec.mobile.domain.model.MessageHistory
import kotlinx.coroutines.flow.FlowCollector

internal class HistoryCollector(
    private val downstream: FlowCollector<List<MessageHistory>>
) : FlowCollector<List<HistoryEntity>> {
    /**
     * Order and size are kept, and the stored ddate long becomes a date through longToDate.
     */
    override suspend fun emit(value: List<HistoryEntity>) {
        downstream.emit(
            value.map {
                MessageHistory(
                    id = it.id,
                    conscode = it.conscode,
                    name = it.nname,
                    adres = it.adres,
                    context = it.context,
                    typeSending = it.typeSending,
                    mobile = it.mobile,
                    email = it.email,
                    ddate = it.ddate.longToDate(),
                )
            }
        )
    }
}
