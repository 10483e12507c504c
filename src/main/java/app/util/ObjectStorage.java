/*
 * Stores and restores one object per file in app-private storage through Java serialization;
 * failures are printed and never thrown.
 */
package app.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStorage {
    /**
     * Replaces any file of the same name. The object graph must be Serializable; a failure is
     * printed and the call still returns normally.
     */
    public static void saveObject(Context context, String fileName, Object object) {
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(object);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object loadObject(Context context, String fileName, Object defaultValue) {
        try (FileInputStream fis = context.openFileInput(fileName);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file, corrupt data or an unknown class all end here, so the caller gets
            // defaultValue, as it does before the first save.
            return defaultValue;
        }
    }
}
