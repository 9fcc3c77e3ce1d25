/*
 * Static helpers for comparison that treats null as lowest, float maximum and minimum over
 * varargs, and the natural-order comparator.
 */
package kotlin.comparisons;

import java.util.Comparator;

public abstract class ComparisonsKt extends ComparisonsKt___ComparisonsKt {
    /**
     * The same reference, both null included, gives 0; null sorts before any non-null, e.g.
     * a(null, 5) is -1 and a(5, null) is 1.
     */
    public static int a(Comparable a, final Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    /**
     * An empty array returns a unchanged, e.g. b(2f) is 2f; Math.max turns any NaN into NaN.
     */
    public static float b(float a, float... array) {
        int i = 0;
        while (i < array.length) {
            a = Math.max(a, array[i]);
            ++i;
        }
        return a;
    }

    /**
     * Mirrors b with Math.min, e.g. c(3f, 1f, 2f) is 1f.
     */
    public static float c(float a, float... array) {
        int i = 0;
        while (i < array.length) {
            a = Math.min(a, array[i]);
            ++i;
        }
        return a;
    }

    public static Comparator d() {
        return NaturalOrderComparator.INSTANCE;
    }
}
