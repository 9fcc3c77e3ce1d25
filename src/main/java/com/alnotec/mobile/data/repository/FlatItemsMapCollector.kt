/*
 * Maps each emitted entity list to domain objects with toProm and keeps only items whose factnumb
 * is not blank, emitting one list per incoming list.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.entity.PromEntity
import com.alnotec.mobile.data.mapper.toProm
import com.alnotec.mobile.domain.model.Prom
import kotlinx.coroutines.flow.FlowCollector

internal class FlatItemsMapCollector(
    private val downstream: FlowCollector<List<Prom>>,
) : FlowCollector<List<PromEntity>> {

    override suspend fun emit(value: List<PromEntity>) {
        // An empty incoming list yields an empty emission.
        downstream.emit(
            value = value
                .asSequence()
                .map { it.toProm() }
                .filter { it.factnumb.isNotBlank() }
                .toList()
        )
    }
}
