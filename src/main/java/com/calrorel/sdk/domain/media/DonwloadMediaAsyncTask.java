/*
 * Downloads a URI into a file on a background thread and reports the outcome to a listener on the
 * UI thread: null on success, the exception message on failure.
 */
package com.calrorel.sdk.domain.media;

import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DonwloadMediaAsyncTask extends AsyncTask<Void, Void, String> {

    private final String sourceUri;
    private final File outFile;
    private final OnMediaDonwloadListener listener;

    public DonwloadMediaAsyncTask(String srcUri, File outFile, OnMediaDonwloadListener listener) {
        this.sourceUri = srcUri;
        this.outFile = outFile;
        this.listener = listener;
    }

    /**
     * Any exception from the download is caught here and its message becomes the result handed to
     * onPostExecute.
     */
    @Override
    public String doInBackground(Void... params) {

        try {
            downloadFile(sourceUri, outFile);
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }

        return null;
    }

    @Override
    public void onPostExecute(String s) {
        listener.result(s);
    }

    private void downloadFile(String uri, File outputFile) throws Exception {
        URL u = new URL(uri);
        URLConnection c = u.openConnection();
        // This is -1 when the server gives no length, which switches the loop below to read until
        // the end of the stream.
        int len = c.getContentLength();
        DataInputStream stream = new DataInputStream(c.getInputStream());
        DataOutputStream fos = null;
        try {
            outputFile.createNewFile();
            fos = new DataOutputStream(new FileOutputStream(outputFile));
            byte[] buffer = new byte[8192];
            long total = 0;
            while (len < 0 || total < len) {
                int toRead = buffer.length;
                // With a known length the last read is capped to what remains: for 20000 bytes,
                // reads of 8192 and 8192 are followed by one of 3616.
                if (len >= 0 && len - total < toRead) {
                    toRead = (int) (len - total);
                }
                int read = stream.read(buffer, 0, toRead);
                if (read == -1) {
                    break;
                }
                fos.write(buffer, 0, read);
                total += read;
            }
            // A stream that ends before the announced length raises EOFException, so a truncated
            // file is reported as a failure.
            if (len >= 0 && total < len) {
                throw new EOFException();
            }
            fos.flush();
        } finally {
            stream.close();
            if (fos != null) {
                fos.close();
            }
        }
    }
}
