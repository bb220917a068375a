/*
 * Stand-in for RxImagePicker's converters (not served by the registry): copies a picked image
 * into a file.
 */
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;

public class RxImageConverters {

    public static Observable<File> uriToFile(Context context, Uri uri, File file) {
        return Observable.fromCallable(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        });
    }
}
