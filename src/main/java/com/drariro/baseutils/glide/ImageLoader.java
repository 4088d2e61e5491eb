/*
 * Chained calls only collect settings in fields; into() turns them into one Glide request. Calls
 * before into() may come in any order, and a later call overwrites an earlier one. Each with()
 * makes a fresh builder, so settings never carry over from one image to the next.
 */
package com.drariro.baseutils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;

/**
 * A small builder over Glide: ImageLoader.with(ctx).transform("circle").load(url).into(view).
 * Shapes are "circle" and "round" (corners of the given radius in dp).
 */
public final class ImageLoader {

    private final Context context;
    /**
     * Set by both transform() and options(), and whichever ran last decides.
     */
    private String shape;
    /**
     * Read only for "round". transform() alone leaves it at 0, which gives no rounding.
     */
    private int radiusDp;
    /**
     * 0 means no placeholder is set, because 0 is never a valid resource id; the same holds for
     * error.
     */
    private int placeholder;
    private int error;
    private Transformation<Bitmap> transformation;
    private boolean asBitmap;
    private Object model;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader transform(String shape) {
        this.shape = shape;
        return this;
    }

    public ImageLoader options(int placeholder, int error, String shape, int radiusDp) {
        this.placeholder = placeholder;
        this.error = error;
        this.shape = shape;
        this.radiusDp = radiusDp;
        return this;
    }

    /** As above, with a transformation that replaces the shape's own. */
    public ImageLoader options(int placeholder, int error, String shape, int radiusDp,
            Transformation<Bitmap> transformation) {
        options(placeholder, error, shape, radiusDp);
        this.transformation = transformation;
        return this;
    }

    public ImageLoader asBitmap() {
        this.asBitmap = true;
        return this;
    }

    /** A URL or path string, or a drawable resource id. */
    public ImageLoader load(Object model) {
        this.model = model;
        return this;
    }

    public void into(ImageView view) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        // An explicit transformation wins over any shape, and an unknown shape name applies none.
        if (transformation != null) {
            options = options.transform(transformation);
        } else if ("circle".equals(shape)) {
            options = options.transform(new CircleCrop());
        } else if ("round".equals(shape) && radiusDp > 0) {
            // Converts dp to pixels with the screen density, so 8 dp at density 3.0 gives 24 px.
            int radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
            // CenterCrop first fills the view's box, and then the corners are cut on that cropped
            // bitmap.
            options = options.transform(new CenterCrop(), new RoundedCorners(radiusPx));
        }
        // asBitmap decodes to a still Bitmap, so an animated source shows a single frame.
        RequestBuilder<?> request = asBitmap
                ? Glide.with(context).asBitmap().load(model)
                : Glide.with(context).load(model);
        request.apply(options).into(view);
    }
}
