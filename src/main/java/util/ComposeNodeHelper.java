package util;

/**
 * Hash step shared by the DAO result classes' hashCode: adds the field's hash to the running
 * value, then multiplies by the factor.
 */
public final class ComposeNodeHelper {
    private ComposeNodeHelper() {
    }

    public static int combineHash(int value, int acc, int mult) {
        return (acc + Integer.hashCode(value)) * mult;
    }
}
