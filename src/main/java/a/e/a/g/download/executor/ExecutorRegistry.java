/*
 * Process-wide singleton that creates one DownloadExecutors when the class loads and hands it to
 * every caller of getExecutorProvider.
 */
package a.e.a.g.download.executor;

public final class ExecutorRegistry {
    public static final ExecutorRegistry instance = new ExecutorRegistry();

    public final ExecutorProvider executorProvider = new DownloadExecutors();

    public static ExecutorRegistry getInstance() {
        return instance;
    }

    public ExecutorProvider getExecutorProvider() {
        return this.executorProvider;
    }
}
