/*
 * Static bitmap helpers with no shared state. Two of them return new ARGB_8888 bitmaps shaped from
 * an input bitmap, one with rounded corners and one center-cropped to a square. The third
 * downsamples an image file and rewrites it in place as JPEG, which AWSUploadUtil calls before
 * uploading.
 */
package com.fennetor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * takes bitmap and returns round corner bitmap for UI image
     *
     * @param bitmap
     * @param pixels corner radius as a percentage of the bitmap width
     * @return roundcornerbitmap
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = 0xff000000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // The integer product is divided before the float conversion, so the radius truncates:
        // width 150 at 5 gives 750 / 100 = 7, not 7.5; width 200 at 10 gives 20.
        final float roundPx = (bitmap.getWidth() * pixels) / 100;

        paint.setAntiAlias(true);
        // Clears the output to transparent so the corners outside the rounded shape stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the opaque rounded rectangle was drawn, which cuts
        // the corners off the image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Takes bitmap as input and return bitmap in square from.
     *
     * @param bitmap bitmap image
     * @return squareimagae
     */
    public static Bitmap getBitmapRect(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The side is the shorter dimension, so the crop trims the longer side and never scales
        // the image.
        final int size;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            size = bitmap.getWidth();
        } else {
            size = bitmap.getHeight();
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        paint.setAntiAlias(true);

        final int left, top;

        if (bitmap.getHeight() > bitmap.getWidth()) {
            left = 0;
            // Negative offsets shift the source so its middle lands in the square: a 100x160
            // bitmap gets size 100 and top -30, showing rows 30 to 129.
            top = (bitmap.getHeight() - bitmap.getWidth()) / -2;
        } else {
            left = (bitmap.getWidth() - bitmap.getHeight()) / -2;
            top = 0;
        }

        canvas.drawBitmap(bitmap, left, top, paint);
        return output;
    }

    public static File compressImageFile(File file) {
        int sampleSize = 1;
        try {
            ExifInterface ei = new ExifInterface(file.getAbsolutePath());

            String property = ei.getAttribute(ExifInterface.TAG_ORIENTATION);

            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

            // This first pass reads only outWidth and outHeight without allocating pixels.
            bmpFactoryOptions.inJustDecodeBounds = true;
            bmpFactoryOptions.inSampleSize = 6;
            InputStream readStream = new FileInputStream(file);
            BitmapFactory.decodeStream(readStream, null, bmpFactoryOptions);
            readStream.close();
            // Doubles the sample size until half of either scaled side drops below 75, i.e. until
            // a side divided by sampleSize is under 150: bounds of 4000x3000 step through 2, 4, 8
            // and 16 and stop at 32, decoding about 125x93.
            while ((bmpFactoryOptions.outWidth / sampleSize) / 2 >= 75
                    && (bmpFactoryOptions.outHeight / sampleSize) / 2 >= 75) {
                sampleSize *= 2;
            }

            BitmapFactory.Options compressFactoryOptions = new BitmapFactory.Options();
            compressFactoryOptions.inSampleSize = sampleSize;
            InputStream compressReadStream = new FileInputStream(file);
            Bitmap sampledBitmap = BitmapFactory.decodeStream(compressReadStream, null, compressFactoryOptions);
            compressReadStream.close();
            // An undecodable stream yields null here, before anything is written, so the file is
            // left untouched.
            if (sampledBitmap == null) {
                return null;
            }
            // createNewFile has no effect on an existing file; the FileOutputStream truncates it,
            // so the image is replaced by the JPEG at quality 50.
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
                sampledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            } finally {
                out.close();
            }
            // The re-encoded JPEG carries no EXIF, so the saved orientation tag is written back
            // for viewers to rotate the image as before.
            if (property != null) {
                ei = new ExifInterface(file.getAbsolutePath());
                ei.setAttribute(ExifInterface.TAG_ORIENTATION, property);
                ei.saveAttributes();
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
