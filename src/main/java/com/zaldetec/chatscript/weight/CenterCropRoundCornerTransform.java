/*
 * Glide bitmap transformation that center-crops a source to the requested output size and then
 * rounds the corners of the cropped result by a fixed radius. Equality, hash code and disk cache
 * key all combine the class ID with the radius, so Glide treats two instances with the same radius
 * as one transformation and keeps separate cached results for different radii.
 */
package com.zaldetec.chatscript.weight;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 变换：先居中裁剪到目标大小，再按 radius 切圆角。
 */
public class CenterCropRoundCornerTransform extends BitmapTransformation {
    private static final String ID = "com.zaldetec.chatscript.weight.CenterCropRoundCornerTransform";
    /**
     * Encoded once with Glide's CHARSET so every disk cache key update reuses the same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;

    public CenterCropRoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping runs first so the corners are rounded on the final outWidth by outHeight
        // bitmap; rounding first would let the crop cut the rounded corners away.
        return TransformationUtils.roundedCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropRoundCornerTransform && ((CenterCropRoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as four big-endian bytes, e.g. radius 16 adds 00 00 00 10, so keys
        // differ exactly when equals does.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
