package com.alnotec.mobile.data.local.dao;

import kotlin.coroutines.Continuation;

public interface PokazHistoryDao {
    /**
     * Takes a long cutoff, which must use the same unit as the stored timestamps.
     */
    Object deleteOlderThan(long cutoffTimestamp, Continuation $completion);
}
