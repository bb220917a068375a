/*
 * Stand-in for RxImagePicker (not served by the registry). The camera and the gallery are the
 * device's: here the image each of them hands back is the one given to setDeviceImage (by a test,
 * e.g. a file it wrote). With none, the pick ends without an image, as when the user backs out.
 */
package com.mlsdev.rximagepicker;

import android.app.FragmentManager;
import android.net.Uri;

import java.util.EnumMap;
import java.util.Map;

import io.reactivex.Observable;

public class RxImagePicker {

    private static final Map<Sources, Uri> DEVICE_IMAGES = new EnumMap<>(Sources.class);

    public static RxImagePicker with(FragmentManager fragmentManager) {
        return new RxImagePicker();
    }

    /** The image the camera takes or the user picks in the gallery from now on; null for none. */
    public static synchronized void setDeviceImage(Sources source, Uri image) {
        DEVICE_IMAGES.put(source, image);
    }

    public Observable<Uri> requestImage(Sources source) {
        synchronized (RxImagePicker.class) {
            Uri image = DEVICE_IMAGES.get(source);
            return image == null ? Observable.<Uri>empty() : Observable.just(image);
        }
    }
}
