package com.alnotec.mobile.data.local.dao

import com.alnotec.mobile.data.local.entity.PokazHistoryEntity

interface PokazHistoryDao {
    suspend fun insert(entry: PokazHistoryEntity): Long

    /**
     * Deletes the rows of every period but the given one, which must use the same unit as the
     * stored timestamps.
     */
    suspend fun deleteOlderThan(period: Long)
}
