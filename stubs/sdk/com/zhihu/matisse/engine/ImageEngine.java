/*
 * Small working replacement for the Matisse picture-picker library (not served by any registry
 * this build reaches): only the parts FeedbackActivity and MyGlideEngine use, written from their
 * calls.
 * The picture-loading interface the app implements (MyGlideEngine); the platform picker this
 * replacement hands on to shows its own pictures, so nothing here calls it.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
