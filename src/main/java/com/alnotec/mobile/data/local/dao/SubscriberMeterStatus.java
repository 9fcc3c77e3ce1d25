/*
 * Immutable record of a conscode with two meter counters, totalMeters and readMeters, compared and
 * hashed over all three fields. The constructor takes them by position with no checks, so
 * readMeters may exceed totalMeters or be negative. The fields are public and are read directly,
 * since the class has no getters.
 */
package com.alnotec.mobile.data.local.dao;

import util.ComposeNodeHelper;

/**
 * Subscriber code with meter counts
 */
public final class SubscriberMeterStatus {
    public final int conscode;
    public final int totalMeters;
    public final int readMeters;

    public SubscriberMeterStatus(int conscode, int totalMeters, int readMeters) {
        this.conscode = conscode;
        this.totalMeters = totalMeters;
        this.readMeters = readMeters;
    }

    @Override
    public final int hashCode() {
        // conscode seeds the hash as conscode * 31, totalMeters goes through combineHash with the
        // running result and 31, and readMeters is added last.
        int result = Integer.hashCode(conscode) * 31;
        result = ComposeNodeHelper.combineHash(totalMeters, result, 31);
        return Integer.hashCode(readMeters) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SubscriberMeterStatus(conscode=").append(conscode).append(", totalMeters=").append(totalMeters)
                .append(", readMeters=").append(readMeters).append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubscriberMeterStatus)) {
            return false;
        }
        SubscriberMeterStatus that = (SubscriberMeterStatus) other;
        if (this.conscode != that.conscode) {
            return false;
        }
        if (totalMeters != that.totalMeters) {
            return false;
        }
        return readMeters == that.readMeters;
    }
}
