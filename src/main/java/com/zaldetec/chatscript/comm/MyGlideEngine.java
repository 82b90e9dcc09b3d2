/*
 * Lets the Matisse picker load its thumbnails and previews through Glide. Thumbnail calls scale to
 * a square of side resize with a center crop and show the given placeholder while loading.
 * Full-image calls scale to the requested width and height at high priority, with no crop and no
 * placeholder. The GIF variants build the same requests as their still-image counterparts.
 */
package com.zaldetec.chatscript.comm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.zhihu.matisse.engine.ImageEngine;

public class MyGlideEngine implements ImageEngine {

  /**
   * The square override plus centerCrop fills a grid cell; for example, resize 300 yields a
   * 300x300 image cut from the middle of the source.
   */
  @Override public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
      Glide.with(context)
              .load(uri)
              .placeholder(placeholder)
              .override(resize,resize)
              .centerCrop()
              .into(imageView);
  }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    /**
     * High priority lets this preview load ahead of queued thumbnail requests.
     */
    @Override public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .into(imageView);
    }
    /**
     * Tells Matisse that GIFs may be shown; Glide's default drawable load plays them animated.
     */
    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
