/*
 * Turns images into file paths. One method writes a Bitmap as a PNG under the app's external
 * pictures folder. The other resolves a picked Uri to a path, copying content into the cache
 * directory when the Uri is not a file Uri.
 */
package com.zaldetec.chatscript.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片文件：保存到存储卡，取出选中图片的文件路径。
 */
public class SDCardUtil {

    /**
     * 把图片存成 PNG 放进外部存储的图片目录，返回文件路径；保存不了时为 null。
     */
    public static String savePhotoToSD(Bitmap bitmap, Context context) {
        // getExternalFilesDir is private to the app, needs no storage permission and is removed
        // with it; the millisecond timestamp names the file.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 选中图片 Uri 对应的文件路径；不是文件 Uri 时复制到缓存目录并返回副本的路径。
     */
    public static String getphonepath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        if (name == null || !name.contains(".")) {
            name = System.currentTimeMillis() + ".jpg";
        }
        // Only the part after the last '/' is kept, so a segment "Pictures/a.jpg" gives cache file
        // "a.jpg"; an existing copy of that name is overwritten.
        File file = new File(context.getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
