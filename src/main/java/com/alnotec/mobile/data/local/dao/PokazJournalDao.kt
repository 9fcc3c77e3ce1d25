package com.alnotec.mobile.data.local.dao

import com.alnotec.mobile.data.local.entity.PokazJournalEntity
import kotlinx.coroutines.flow.Flow

public interface PokazJournalDao {
    public suspend fun insert(entry: PokazJournalEntity): Long

    public suspend fun insertAll(entries: List<PokazJournalEntity>)

    /**
     * A Flow, so callers collect updates instead of calling once.
     */
    public fun observeAll(): Flow<List<PokazJournalEntity>>

    public suspend fun findByStatus(status: Int): List<PokazJournalEntity>

    /**
     * The result is nullable, so an unknown id gives null instead of an error.
     */
    public suspend fun findById(id: Long): PokazJournalEntity?

    public fun observeByWcode(wcode: Long): Flow<List<PokazJournalEntity>>

    public suspend fun deleteAll()
}
