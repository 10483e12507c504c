package galtalin.core.config;

/**
 * Whether the network SDKs run with their debug aids on (web content debugging).
 */
public class AppContextHolder {
    public static boolean debugEnabled;
}
