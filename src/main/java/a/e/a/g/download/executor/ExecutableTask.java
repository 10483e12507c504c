/*
 * A download step; execute returns its result, or null when it has none.
 */
package a.e.a.g.download.executor;

import a.e.a.g.download.DownloadResult;

public interface ExecutableTask {
    DownloadResult execute();
}
