/*
 * Reads the EXIF orientation of a photo file. For 90, 180 or 270 it decodes the photo, rotates it
 * and saves a JPEG copy to the app's cache directory. Any other orientation, or a failure to read
 * the tag, leaves the original file and path as they are.
 */
package com.zaldetec.chatscript.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 拍照图片的方向修正。
 */
public class PhotoBitmapUtils {

    /**
     * 按 EXIF 方向把图片转正：转过时写一份正的副本并返回其路径，否则返回原路径。
     */
    public static String amendRotatePhoto(String originpath, Context context) {
        int degree = readPictureDegree(originpath);
        // With no rotation, or a failed tag read, no bitmap is decoded at all.
        if (degree == 0) {
            return originpath;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(originpath);
        Matrix matrix = new Matrix();
        // Example: ROTATE_90 gives degree 90, so a 4000×3000 photo becomes a 3000×4000 bitmap.
        matrix.postRotate(degree);
        // The filter flag set to true smooths pixels during the rotation.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The millisecond time in the name keeps copies apart, so each call writes a new file.
        File file = new File(context.getCacheDir(), "rotate_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail and gives the largest file.
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write falls back to the original path, so the caller still gets an image,
            // just not rotated.
            return originpath;
        }
        return file.getAbsolutePath();
    }

    /**
     * Maps only the three plain rotation tags; mirrored or unknown orientations and IO errors all
     * return 0.
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
