/*
 * Immutable pair of an int day and a long amount with value-based equals and hashCode, so two
 * instances holding the same numbers are interchangeable, for example as map keys or when lists
 * are compared.
 */
package com.alnotec.mobile.data.local.dao;

public final class DayAmount {
    public final int day;
    public final long amount;

    public DayAmount(int day, long amount) {
        this.day = day;
        this.amount = amount;
    }

    public final int getDay() {
        return this.day;
    }

    public final long getAmount() {
        return this.amount;
    }

    @Override
    public final String toString() {
        return "DayAmount(day=" + day + ", amount=" + amount + ")";
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times day plus Long.hashCode of amount: day 3 with amount 10 gives 3 * 31
        // + 10 = 103.
        int result = Integer.hashCode(day) * 31;
        return Long.hashCode(amount) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DayAmount)) {
            return false;
        }
        DayAmount that = (DayAmount) other;
        if (this.day != that.day) {
            return false;
        }
        return amount == that.amount;
    }
}
