/*
 * Immutable pair of total and done with value equality over both fields; nothing ties done to
 * total, so a done above total or a negative value is stored unchanged.
 */
package com.alnotec.mobile.data.local.dao;

/**
 * Data class for Dashboard counts.
 */
public final class PromDashboardCounts {
    public final int total;
    public final int done;

    public PromDashboardCounts(int total, int done) {
        this.total = total;
        this.done = done;
    }

    public final int getDone() {
        return done;
    }

    public final int getTotal() {
        return total;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PromDashboardCounts)) {
            return false;
        }
        PromDashboardCounts that = (PromDashboardCounts) other;
        // total is compared first and then done, and both must match.
        if (this.total != that.total) {
            return false;
        }
        return done == that.done;
    }

    @Override
    public final int hashCode() {
        // total 10 with done 4 hashes to 10 * 31 + 4 = 314.
        int result = Integer.hashCode(total) * 31;
        return Integer.hashCode(done) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("PromDashboardCounts(total=").append(total).append(", done=").append(done).append(")").toString();
    }
}
