/*
 * Checks for a radix and for decimal digit characters that throw IllegalArgumentException with a
 * message rather than returning a sentinel value.
 */
package kotlin.text;

import androidx.compose.ui.graphics.g_2;

import kotlin.ranges.IntRange;

public abstract class CharsKt extends CharsKt__CharKt {
    public static void c(final int n) {
        // Only 2 to 36 inclusive pass: n = 36 passes, while n = 1 or 37 throws with the valid
        // range in the message.
        if (2 > n || n >= 37) {
            throw new IllegalArgumentException(g_2.q("radix ", n, " was not in valid range ").append(new IntRange(2, 36, 1)).toString());
        }
    }

    public static int d(final char c) {
        // Character.digit returns -1 for a non-digit such as 'a', which leads to the throw;
        // non-ASCII Unicode decimal digits also pass.
        final int digit = Character.digit((int)c, 10);
        if (digit >= 0) {
            return digit;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Char ");
        sb.append(c);
        sb.append(" is not a decimal digit");
        throw new IllegalArgumentException(sb.toString());
    }
}
