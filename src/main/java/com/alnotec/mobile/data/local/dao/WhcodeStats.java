/*
 * Immutable per-whcode triple of whcode, total and readCount, with getters and value equality over
 * all three fields. Nothing checks that readCount stays within total, and the constructor takes
 * three ints by position, so swapping total and readCount compiles silently.
 */
package com.alnotec.mobile.data.local.dao;

import util.ComposeNodeHelper;

/**
 * DTO: статистика по whcode
 */
public final class WhcodeStats {
    public final int whcode;
    public final int total;
    public final int readCount;

    public WhcodeStats(int whcode, int total, int readCount) {
        this.whcode = whcode;
        this.total = total;
        this.readCount = readCount;
    }

    public final int getReadCount() {
        return readCount;
    }

    public final int getTotal() {
        return total;
    }

    public final int getWhcode() {
        return whcode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WhcodeStats)) {
            return false;
        }
        WhcodeStats that = (WhcodeStats) other;
        // whcode, total and readCount must all match for two instances to be equal.
        if (this.whcode != that.whcode) {
            return false;
        }
        if (total != that.total) {
            return false;
        }
        return readCount == that.readCount;
    }

    @Override
    public final int hashCode() {
        // whcode times 31 seeds the hash, total passes through combineHash with the running result
        // and 31, and readCount is added at the end with no multiplier.
        int result = Integer.hashCode(whcode) * 31;
        result = ComposeNodeHelper.combineHash(total, result, 31);
        return Integer.hashCode(readCount) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("WhcodeStats(whcode=").append(whcode).append(", total=").append(total)
                .append(", readCount=").append(readCount).append(")").toString();
    }
}
