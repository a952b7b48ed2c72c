package unnamed;

/**
 * Null-safe comparison of two objects.
 */
final class Objects {

    /**
     * True when both are null or a.equals(b).
     */
    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
