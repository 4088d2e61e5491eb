/*
 * Centre-crops the image to the requested size, then rounds its corners by a radius converted from
 * dp at construction, reusing bitmaps from Glide's pool.
 */
package com.drariro.aizzppt.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Glide transformation for template covers: centre-crops and rounds the corners by 10 dp. */
public class RoundCornerTransform extends BitmapTransformation {

    private static final String ID = "com.drariro.aizzppt.widget.RoundCornerTransform";
    private static final int RADIUS_DP = 10;

    private final int radiusPx;

    public RoundCornerTransform(Context context) {
        // Rounded to whole pixels: density 2.625 gives 26.25, so 26 px.
        radiusPx = Math.round(RADIUS_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        // equals, hashCode and the disk cache key all depend only on the radius. Glide therefore
        // reuses cached results between instances made at the same density and keeps different
        // radii apart.
        return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusPx).getBytes(StandardCharsets.UTF_8));
    }
}
