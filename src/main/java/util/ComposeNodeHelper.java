package util;

/**
 * Hash step shared by the DAO value classes: folds one int field into the running hash the way a
 * Kotlin data class does, (acc + value) * mult.
 */
public final class ComposeNodeHelper {
    private ComposeNodeHelper() {
    }

    public static int combineHash(int value, int acc, int mult) {
        return (acc + Integer.hashCode(value)) * mult;
    }
}
