/*
 * Gives each app installation a random UUID string kept in an app-private file, and caches it for
 * the process. The code checks the cache first, then the file, and writes a new id only when the
 * file is absent, so the same id comes back after restarts.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    public static String cachedId;

    /**
     * Synchronized so that concurrent first calls cannot both create the file; any I/O failure is
     * rethrown unchecked.
     */
    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), "XM_INSTALLATION");
            try {
                if (!installation.exists()) {
                    createInstallationFile(installation);
                }
                cachedId = readInstallationId(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    public static String readInstallationId(File installationFile) throws IOException {
        RandomAccessFile accessFile = new RandomAccessFile(installationFile, "r");
        // Reads the whole file; the bytes decode with the platform default charset.
        byte[] bytes = new byte[(int) accessFile.length()];
        accessFile.readFully(bytes);
        accessFile.close();
        return new String(bytes);
    }

    public static void createInstallationFile(File installationFile) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(installationFile);
        String id = UUID.randomUUID().toString();
        try {
            fileOutputStream.write(id.getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
            // Removes a partly written file so the next call generates a fresh id instead of
            // reading a truncated one.
            installationFile.delete();
            throw e;
        }
    }
}
