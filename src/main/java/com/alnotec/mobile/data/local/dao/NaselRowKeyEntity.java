/*
 * Immutable two-int key of conscode and wcode whose equality and hash depend on both, so it can
 * identify a row in hash-based sets or maps; the fields are public and there are no getters.
 */
package com.alnotec.mobile.data.local.dao;

public final class NaselRowKeyEntity {
    public final int conscode;
    public final int wcode;

    public NaselRowKeyEntity(int conscode, int wcode) {
        this.conscode = conscode;
        this.wcode = wcode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NaselRowKeyEntity)) {
            return false;
        }
        NaselRowKeyEntity that = (NaselRowKeyEntity) other;
        if (this.conscode != that.conscode) {
            return false;
        }
        return wcode == that.wcode;
    }

    @Override
    public final int hashCode() {
        // conscode 1 with wcode 2 gives 1 * 31 + 2 = 33, while the swapped pair gives 2 * 31 + 1 =
        // 63, so the order of the two codes matters.
        int result = Integer.hashCode(conscode) * 31;
        return Integer.hashCode(wcode) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("NaselRowKeyEntity(conscode=").append(conscode).append(", wcode=").append(wcode).append(")").toString();
    }
}
