/*
 * Caches downloaded media under a "downloads" folder in the app's files directory and hands back
 * local paths or bitmaps through listeners. getMedia returns a cached file at once, or downloads
 * into a uniquely named temporary file and renames it into place on success. getImage downloads a
 * bitmap on every call.
 */
package com.calrorel.sdk.domain.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

public class MediaManager {

    private static final Object LOCKER = new Object();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MediaManager instance;

    private final String DOWNLOAD_FOLDER_NAME = "downloads";

    private File downloadsDir;

    public MediaManager(WeakReference<Context> context) {
        setup(context);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static MediaManager getInstance(WeakReference<Context> context) {
        if (instance == null) {
            synchronized (LOCKER) {
                if (instance == null) {
                    instance = new MediaManager(context);
                }
            }
        }
        return instance;
    }

    private void setup(WeakReference<Context> context) {
        // The weak reference must still hold a context at this point.
        File parentDir = context.get().getFilesDir();
        downloadsDir = new File(parentDir, DOWNLOAD_FOLDER_NAME);
        System.out.println("VOKRAB DEBUG: " + downloadsDir);

        if (!downloadsDir.isDirectory()) {
            downloadsDir.mkdir();
        }

    }

    public void getMedia(final String uri, final OnMediaGetListener listener) {

        // cached files are named by the hash of their source uri
        String fileName = "" + uri.hashCode();
        final File outFile = new File(downloadsDir.getAbsolutePath() + "/" + fileName);
        // downloads are written to a separate file and moved to outFile only once complete
        final File tmpFile = new File(downloadsDir.getAbsolutePath() + "/" + fileName + "." + System.nanoTime() + ".part");

        if (outFile.exists()) {
            // A cache hit calls the listener synchronously on the caller's thread.
            listener.onSuccess(outFile.getAbsolutePath());
        } else {
            DonwloadMediaAsyncTask task = new DonwloadMediaAsyncTask(uri, tmpFile, new OnMediaDonwloadListener() {
                @Override
                public void result(String result) {
                    // renameTo runs only after a successful download; if it fails, the partial
                    // file is deleted and the generic message is reported.
                    if (result == null && tmpFile.renameTo(outFile)) {
                        listener.onSuccess(outFile.getAbsolutePath());
                    } else {
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }

                        listener.OnFailure(result != null ? result : "Loading failed");
                    }
                }
            });

            // The shared thread pool lets several downloads run in parallel instead of one after
            // another.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

    }

    public void getImage(String uri, final OnImageGetListener listener) {
        DownloadImageAsyncTask task = new DownloadImageAsyncTask(uri, new OnImageDonwloadListener() {
            @Override
            public void result(Bitmap bitmap) {
                // The download listener receives only a bitmap, so a null one is reported with a
                // generic message and no error detail.
                if (bitmap == null) {
                    listener.OnFailure("Loading failed");
                } else {
                    listener.onSuccess(bitmap);
                }
            }
        });

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
