/*
 * Fetches an image from a URL on a background thread and decodes it into a Bitmap, then AsyncTask
 * hands the result to the listener on the main thread.
 */
package com.calrorel.sdk.domain.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image and decodes it; the listener gets null when that fails.
 */
public class DownloadImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {
    private final String sourceUri;
    private final OnImageDonwloadListener listener;

    public DownloadImageAsyncTask(String srcUri, OnImageDonwloadListener listener) {
        this.sourceUri = srcUri;
        this.listener = listener;
    }

    @Override
    public Bitmap doInBackground(Void... params) {
        // The stream is closed whether decoding works or not; any exception, a malformed URL
        // included, yields null, as does data BitmapFactory cannot decode.
        try (InputStream stream = new URL(sourceUri).openStream()) {
            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        listener.result(bitmap);
    }
}
