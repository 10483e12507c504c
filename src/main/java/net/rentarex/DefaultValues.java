package net.rentarex;

public class DefaultValues {

    /**
     * Returns an empty String instead of null
     */
    public static String emptyString() {
        // Callers always get a non-null value and need no null check.
        return "";
    }

}
