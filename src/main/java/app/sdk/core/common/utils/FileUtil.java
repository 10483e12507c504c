/*
 * Writes the bytes over any earlier contents; try-with-resources closes the stream even when the
 * write throws.
 */
package app.sdk.core.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {
    public static void writeBytes(byte[] bytes, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
