/*
 * Immutable pair of an int day and an int count; equals and hashCode both use exactly these two
 * fields, so equal instances always hash alike.
 */
package com.alnotec.mobile.data.local.dao;

public final class DayCount {
    public final int day;
    public final int count;

    public DayCount(int day, int count) {
        this.day = day;
        this.count = count;
    }

    public final int getDay() {
        return this.day;
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public final String toString() {
        return new StringBuilder("DayCount(day=").append(day).append(", count=").append(count).append(")").toString();
    }

    @Override
    public final int hashCode() {
        // Day 2 with count 5 hashes to 2 * 31 + 5 = 67; a large day overflows int silently, which
        // only changes the hash value and throws nothing.
        int result = Integer.hashCode(day) * 31;
        return Integer.hashCode(count) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DayCount)) {
            return false;
        }
        DayCount that = (DayCount) other;
        if (this.day != that.day) {
            return false;
        }
        return count == that.count;
    }
}
