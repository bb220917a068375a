/*
 * Reads one Java-serialized object back from a file path, and returns null when the file does not
 * exist.
 */
package com.fennetor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class MigrateUtils {

    /**
     * Deserialize an Object from a file
     *
     * @param path  - path to deserialize from
     * @return object deserialized from file, or null if the file does not exist
     *
     * @throws IOException, ClassNotFoundException
     */
    public static Object objectFromFile(String path) throws IOException, ClassNotFoundException {
        File f = new File(path);
        Object o = null;
        if (f.exists()) {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                o = in.readObject();
            } finally {
                // Closing in finally releases the file even when readObject throws; a null result
                // can also mean the stored object was itself null.
                in.close();
            }
        }
        return o;
    }
}
