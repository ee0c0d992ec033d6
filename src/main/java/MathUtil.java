/**
 * Absolute value of a long; Long.MIN_VALUE comes back unchanged, as its negation overflows.
 */
public final class MathUtil {
    public static long abs(long value) {
        return value < 0 ? -value : value;
    }
}
