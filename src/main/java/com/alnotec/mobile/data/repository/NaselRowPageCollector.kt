/*
 * Sits between a flow of key entities and a collector that wants domain keys.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.dao.NaselRowKeyEntity
import com.alnotec.mobile.domain.repository.NaselRowKey
import kotlinx.coroutines.flow.FlowCollector

/** Converts entity list to domain type on each emission. */
class NaselRowPageCollector(
    private val downstream: FlowCollector<List<NaselRowKey>>,
) : FlowCollector<List<NaselRowKeyEntity>> {
    override suspend fun emit(value: List<NaselRowKeyEntity>) {
        // One key is built per entity from its conscode and wcode, in the same order, and empty
        // lists are still forwarded.
        downstream.emit(value.map { NaselRowKey(it.conscode, it.wcode) })
    }
}
