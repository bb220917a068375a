/*
 * Maps a relative name to a File under getFilesDir() and writes, deletes or decodes that file.
 * Writing creates any missing parent folders and reports failure by returning false rather than
 * throwing. Decoding first reads only the image size and then picks a power-of-two sample size, so
 * a full-size bitmap is never allocated.
 */
package com.fennetor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the app downloads (asset, banner and sponsor images), stored under the app's files
 * folder by a relative name that may hold sub-folders.
 */
public class FileUtils {

    public static File getFileWithName(String name, Context context) throws IOException {
        return new File(context.getFilesDir(), name);
    }

    public static boolean writeBytesToStorage(String name, byte[] bytes, Context context) {
        try {
            File file = getFileWithName(name, context);
            // The result of mkdirs is ignored. If the folders cannot be made, the FileOutputStream
            // below throws IOException and the method returns false.
            file.getParentFile().mkdirs();
            // try-with-resources closes the stream even when the write throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteStoredFile(String name, Context context) {
        // Returns false when no such file exists or when the name is a folder that is not empty.
        return new File(context.getFilesDir(), name).delete();
    }

    /**
     * Decodes the stored image scaled down by a power of two to about the given size; null when
     * there is no such file.
     */
    public static Bitmap readBitmapFromStoredFile(String name, int width, int height,
                                                  Context context) {
        String path = new File(context.getFilesDir(), name).getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while halving again would still meet both requested sizes. For a
        // 4000x3000 image asked for at 1000x750: 2 passes (2000, 1500), 4 passes (1000, 750), 8
        // fails (500). The result is 4, which decodes to 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Whether the last name of the path has an extension, such as "42_.jpg". */
    public static boolean haveExtension(String path) {
        String name = new File(path).getName();
        // The dot must be neither the first nor the last character: "42_.jpg" returns true, while
        // ".hidden" and "photo." return false.
        return name.lastIndexOf('.') > 0 && name.lastIndexOf('.') < name.length() - 1;
    }

    /** The file system path of a file:// Uri, the kind its callers hand in. */
    public static String getRealPathFromURI(Uri uri, Context context) {
        return uri.getPath();
    }
}
