package app.mediation.core;

/**
 * Setting handed to the Fyber SDK's config when it starts: whether it logs.
 */
public class AppContextHolder {
    public static boolean value;
}
