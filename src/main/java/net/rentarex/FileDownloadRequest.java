/*
 * Downloads a URL into a file by way of a temp file beside it. readBody streams the response body
 * into the temp file, posting progress and stopping on cancel, and returns no bytes; parseResponse
 * then renames the temp file onto the target to report success. A target already as long as the
 * Content-Length is moved to the temp file instead of being downloaded again, and parseResponse
 * moves it back.
 */
package net.rentarex;

import a.e.a.g.f.h.j.HttpResponse;
import a.e.a.g.f.h.j.NetworkResponse;
import a.e.a.g.f.h.l.HttpHeaders;
import a.e.a.g.g.Logger2;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

public class FileDownloadRequest extends Request2<Void> {

    public static final String TAG2 = "h";

    public File targetFile;
    public File tempFile;

    public FileDownloadRequest(File targetFile, String url) {
        super(0, url);
        this.targetFile = targetFile;
        // Example: a target of /data/a.apk gives a temp file of /data/a.apk.tmp.
        this.tempFile = new File(targetFile + ".tmp");
    }

    @Override
    public final byte[] readBody(HttpResponse response, ResponseDelivery delivery) throws IOException {
        InputStream is = null;
        RandomAccessFile rf = null;
        try {
            long contentLength = 0;
            String value = HttpHeaders.getHeader(response.getHeaders(), "Content-Length");
            if (!TextUtils.isEmpty(value)) {
                // A non-numeric Content-Length makes Long.valueOf throw NumberFormatException out
                // of readBody.
                contentLength = Long.valueOf(value);
            }
            if (contentLength <= 0) {
                Logger2.warn(TAG2, "Response doesn't present Content-Length!");
            }

            // A complete target file is moved to the temp file; parseResponse moves it back.
            long fileLength = targetFile.length();
            // Example: Content-Length 1048576 and a 1048576-byte target skip the transfer and post
            // progress 1048576 of 1048576. A missing length never takes this path.
            if (contentLength > 0 && fileLength == contentLength) {
                targetFile.renameTo(tempFile);
                ((ExecutorDelivery) delivery).postProgress(this, contentLength, contentLength);
                return null;
            }
            rf = new RandomAccessFile(tempFile.getAbsolutePath(), "rw");
            // Truncating the temp file means each download restarts from byte 0; nothing is
            // resumed.
            rf.setLength(0);

            long total = 0;
            int size;
            byte[] buffer = new byte[6 * 1024];
            is = response.getStream();

            // Decompress the response body if gzip encoding is specified.
            if (HttpHeaders.isGzipEncoded(response.getHeaders()) && !(is instanceof GZIPInputStream)) {
                is = new GZIPInputStream(is);
            }

            while ((size = is.read(buffer)) != -1) {
                rf.write(buffer, 0, size);
                total += size;

                ((ExecutorDelivery) delivery).postProgress(this, contentLength, total);
                // On cancel the partial temp file is left in place and parseResponse returns error
                // -2.
                if (isCanceled()) {
                    ((ExecutorDelivery) delivery).postCancel(this);
                    break;
                }
            }

            return null;

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger2.error(TAG2, e.getMessage());
                }
            }
            if (rf != null) {
                // A failure closing the file propagates, unlike a failure closing the stream,
                // which is only logged.
                rf.close();
            }
        }
    }

    @Override
    public final Response2<Void> parseResponse(NetworkResponse response) {
        if (isCanceled()) {
            return Response2.failure(new ResponseError(-2, response));

        } else if (tempFile.canRead() && tempFile.length() > 0) {
            // Rename temp file to target file
            if (tempFile.renameTo(targetFile)) {
                return Response2.success(null, response);
            }
            // Code 4 covers both a failed rename and a temp file that is unreadable or empty.
            return Response2.failure(new ResponseError(4, response));
        }
        return Response2.failure(new ResponseError(4, response));
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
