package a.e.a.g.download.n;

public final class NetworkChecker {
    /**
     * True for any non-null value.
     */
    public static boolean isValid(Object value) {
        return value != null;
    }
}
