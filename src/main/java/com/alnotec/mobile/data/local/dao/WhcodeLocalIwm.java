/*
 * Immutable pair of whcode and localIwm with value equality over both fields; whcode is reachable
 * only through its public field, while localIwm also has the getIwm accessor.
 */
package com.alnotec.mobile.data.local.dao;

/**
 * DTO: локальный IWM по whcode
 */
public final class WhcodeLocalIwm {
    public final int whcode;
    public final int localIwm;

    public WhcodeLocalIwm(int whcode, int localIwm) {
        this.whcode = whcode;
        this.localIwm = localIwm;
    }

    /** The svod screen reads the local value as iwm. */
    public final int getIwm() {
        return localIwm;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WhcodeLocalIwm)) {
            return false;
        }
        WhcodeLocalIwm that = (WhcodeLocalIwm) other;
        // Two entries for the same whcode with different localIwm values are unequal, so a set can
        // hold both.
        if (this.whcode != that.whcode) {
            return false;
        }
        return localIwm == that.localIwm;
    }

    @Override
    public final int hashCode() {
        // whcode 7 with localIwm 3 hashes to 7 * 31 + 3 = 220.
        int result = Integer.hashCode(whcode) * 31;
        return Integer.hashCode(localIwm) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("WhcodeLocalIwm(whcode=").append(whcode).append(", localIwm=").append(localIwm).append(")").toString();
    }
}
