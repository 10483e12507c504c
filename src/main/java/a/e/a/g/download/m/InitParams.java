package a.e.a.g.download.m;

import java.io.File;

/**
 * Where downloaded files are written.
 */
public class InitParams {
    public final File directory;

    public InitParams(File directory) {
        this.directory = directory;
    }
}
