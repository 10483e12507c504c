/*
 * Implements Cache with files in an http folder under the app's cache directory, each file named
 * by the hex hash code of its key. put uses DataOutputStream to write the key, expiry, status,
 * header count, header pairs, body length and body bytes. get reads them back in that same order.
 * Both methods are synchronized on the instance.
 */
package a.e.a.g.f.h.h;

import a.e.a.g.b.SdkContext;
import a.e.a.g.f.h.j.NetworkResponse;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One file per URL in the app's cache folder, holding the expiry time, status, headers and body.
 * Until SdkContext has a context nothing is cached.
 */
public class DiskCache implements Cache {

    public File fileFor(String key) {
        Context context = SdkContext.getInstance().getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "http");
        dir.mkdirs();
        // Different keys can share a hash code, which is why get checks the key stored in the
        // file.
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    @Override
    public synchronized NetworkResponse get(String key) {
        File file = fileFor(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // On a hash collision the file holds another key's entry, so this is a miss and that
            // entry is kept.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            // The expiry is compared with wall-clock time, and an expired file is deleted so it is
            // not read again.
            if (in.readLong() <= System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            int status = in.readInt();
            Map<String, String> headers = new HashMap<String, String>();
            for (int i = in.readInt(); i > 0; i--) {
                headers.put(in.readUTF(), in.readUTF());
            }
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return new NetworkResponse(status, data, headers);
        } catch (IOException e) {
            // A truncated or unreadable file counts as a miss.
            return null;
        }
    }

    @Override
    public synchronized void put(String key, NetworkResponse response, long expireAt) {
        File file = fileFor(key);
        if (file == null) {
            return;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF(key);
            out.writeLong(expireAt);
            out.writeInt(response.statusCode);
            // The count is written before the pairs so get knows how many pairs to read.
            out.writeInt(response.headers.size());
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue());
            }
            out.writeInt(response.data.length);
            out.write(response.data);
        } catch (IOException e) {
            // A failed write, including a key or header over writeUTF's 65535-byte limit, would
            // leave a partial file. Deleting it makes the next get a miss rather than a bad read.
            file.delete();
        }
    }
}
