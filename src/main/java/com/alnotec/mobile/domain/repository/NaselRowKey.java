/*
 * Key that pairs a conscode with a wcode. Two keys are equal, and hash alike, when both fields
 * match.
 */
package com.alnotec.mobile.domain.repository;

public final class NaselRowKey {
    public final int conscode;
    public final int wcode;

    public NaselRowKey(int i, int i2) {
        this.conscode = i;
        this.wcode = i2;
    }

    public final String toString() {
        return "NaselRowKey(conscode=" + this.conscode + ", wcode=" + this.wcode + ")";
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NaselRowKey)) {
            return false;
        }
        NaselRowKey naselRowKey = (NaselRowKey) obj;
        return this.conscode == naselRowKey.conscode && this.wcode == naselRowKey.wcode;
    }

    public final int hashCode() {
        // Computes conscode * 31 + wcode, so (1, 2) hashes to 33 and (2, 1) to 63, which keeps
        // swapped pairs apart.
        return Integer.hashCode(this.wcode) + (Integer.hashCode(this.conscode) * 31);
    }
}
