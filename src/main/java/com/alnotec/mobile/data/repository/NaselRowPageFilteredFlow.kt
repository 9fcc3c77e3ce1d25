/*
 * Presents a flow of entity key lists as a flow of domain key lists by routing each upstream
 * emission through a new filtered collector.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.dao.NaselRowKeyEntity
import com.alnotec.mobile.domain.repository.NaselRowKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NaselRowPageFilteredFlow(
    private val upstream: Flow<List<NaselRowKeyEntity>>,
) : Flow<List<NaselRowKey>> {
    override suspend fun collect(collector: FlowCollector<List<NaselRowKey>>) {
        // Returns only when upstream completes, and upstream exceptions reach the caller.
        upstream.collect(NaselRowPageFilteredCollector(collector))
    }
}
