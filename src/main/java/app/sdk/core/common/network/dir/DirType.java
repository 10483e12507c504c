package app.sdk.core.common.network.dir;

/**
 * Folders the SDK keeps under the app's files folder.
 */
public enum DirType {
    MBRIDGE_OTHER
}
