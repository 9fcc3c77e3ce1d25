/*
 * Exposes the entity source as a flow of domain lists; each collect call collects source anew and
 * routes its values through FlatItemsMapCollector.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.entity.PromEntity
import com.alnotec.mobile.domain.model.Prom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlatItemsMapFlow(
    private val source: Flow<List<PromEntity>>,
) : Flow<List<Prom>> {

    override suspend fun collect(collector: FlowCollector<List<Prom>>) {
        // Returns when source completes.
        source.collect(
            FlatItemsMapCollector(
                downstream = collector,
            )
        )
    }
}
