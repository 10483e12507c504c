package app.sdk.core.common.network.dir;

import a.e.a.g.b.SdkContext;

import java.io.File;

public final class DirManager {
    /**
     * The folder for the type (created if absent), e.g. files/mbridge_other.
     */
    public static String getPath(DirType type) {
        File dir = new File(SdkContext.getInstance().getContext().getFilesDir(), type.name().toLowerCase());
        dir.mkdirs();
        return dir.getPath();
    }
}
