/*
 * Wraps a downstream collector of domain keys and feeds it mapped lists as upstream key-entity
 * lists arrive; the filtered flow creates one per collection.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.dao.NaselRowKeyEntity
import com.alnotec.mobile.domain.repository.NaselRowKey
import kotlinx.coroutines.flow.FlowCollector

class NaselRowPageFilteredCollector(
    private val downstream: FlowCollector<List<NaselRowKey>>,
) : FlowCollector<List<NaselRowKeyEntity>> {
    override suspend fun emit(value: List<NaselRowKeyEntity>) {
        // Suspends until the downstream collector has taken the mapped list.
        downstream.emit(value.map { NaselRowKey(it.conscode, it.wcode) })
    }
}
