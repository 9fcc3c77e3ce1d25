package com.alnotec.mobile.data.local.dao

import com.alnotec.mobile.data.local.entity.PokazJournalEntity
import kotlinx.coroutines.flow.Flow

public interface PokazJournalDao {
    public suspend fun insert(entry: PokazJournalEntity): Long

    /**
     * Marks the listed ids as synced; no row is removed.
     */
    public suspend fun deleteAll(ids: List<Long>)

    /** The sync worker hands over the ids the server accepted under this name. */
    public suspend fun insertAll(acceptedIds: List<Long>): Unit = deleteAll(acceptedIds)

    /**
     * Deletes every row whose period is not the given one.
     */
    public suspend fun deleteAll(period: Long)

    public suspend fun deleteOlderThan(period: Long): Unit = deleteAll(period)

    /**
     * The next batch to send: at most 200 unsynced rows, lowest id first.
     */
    public suspend fun deleteAll(): List<PokazJournalEntity>

    /**
     * The result is nullable, so an unknown wcode gives null instead of an error.
     */
    public suspend fun findByStatus(wcode: Int): PokazJournalEntity?

    /**
     * A Flow, so callers collect updates instead of calling once.
     */
    public fun observeAll(period: Long): Flow<List<JournalDisplayRow>>

    public fun observeByWcode(period: Long): Flow<List<JournalDisplayRow>> = observeAll(period)

    /** Number of unsynced rows. */
    public fun sent(): Flow<Int>

    public fun observeAll(): Flow<Int> = sent()
}
