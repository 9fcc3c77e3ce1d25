/*
 * Turns a flow of entity key lists into a flow of domain key lists by wrapping the caller's
 * collector in a page collector for every collection.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.dao.NaselRowKeyEntity
import com.alnotec.mobile.domain.repository.NaselRowKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Converts `Flow<List<NaselRowKeyEntity>>` to `Flow<List<NaselRowKey>>` at the data/domain boundary. */
class NaselRowPageFlow(
    private val upstream: Flow<List<NaselRowKeyEntity>>,
) : Flow<List<NaselRowKey>> {
    override suspend fun collect(collector: FlowCollector<List<NaselRowKey>>) {
        // Nothing is read upstream until collect is called, and each call collects upstream anew.
        upstream.collect(NaselRowPageCollector(collector))
    }
}
