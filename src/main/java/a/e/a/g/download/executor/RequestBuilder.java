/*
 * Fluent builder for a DownloadTask: each setter returns the builder for chaining, and build
 * produces a task typed like its listener.
 */
package a.e.a.g.download.executor;

import a.e.a.g.download.DownloadListener2;
import a.e.a.g.download.Priority;
import a.e.a.g.download.ProgressListener;

public interface RequestBuilder<T> {
    RequestBuilder<T> setListener(DownloadListener2<T> downloadListener2);

    RequestBuilder<T> setProgressListener(ProgressListener progressListener);

    RequestBuilder<T> setPriority(Priority priority);

    RequestBuilder<T> setTag(String tag);

    DownloadTask<T> build();
}
