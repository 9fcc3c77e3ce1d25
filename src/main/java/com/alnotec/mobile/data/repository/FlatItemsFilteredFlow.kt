/*
 * Wraps the entity source as a flow of filtered domain lists; every collect call collects source
 * anew and routes its values through FlatItemsFilteredCollector.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.entity.PromEntity
import com.alnotec.mobile.domain.model.Prom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlatItemsFilteredFlow(
    private val source: Flow<List<PromEntity>>,
) : Flow<List<Prom>> {

    override suspend fun collect(collector: FlowCollector<List<Prom>>) {
        // Suspends until source completes.
        source.collect(
            FlatItemsFilteredCollector(
                downstream = collector,
            )
        )
    }
}
