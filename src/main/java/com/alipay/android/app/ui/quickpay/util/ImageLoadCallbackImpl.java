/*
 * Receives the result of an image load for one view and either shows the bitmap on it, starts
 * loading the URL's fallback image, or marks the load as failed.
 */
package com.alipay.android.app.ui.quickpay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class ImageLoadCallbackImpl implements ImageLoader.ImageLoadCallback {
    final ImageLoader loader;
    final ImageLoader.LoadAction action;
    final ImageLoader.ClipsInfo info;
    final Context context;
    final ImageLoader.NetImageUrl url;
    final View view;

    ImageLoadCallbackImpl(ImageLoader imageLoader, ImageLoader.NetImageUrl netImageUrl, View view, ImageLoader.LoadAction loadAction, ImageLoader.ClipsInfo clipsInfo, Context context) {
        this.loader = imageLoader;
        this.url = netImageUrl;
        this.view = view;
        this.action = loadAction;
        this.info = clipsInfo;
        this.context = context;
    }

    @Override
    public final void onLoaded(Object obj) {
        // The result must be a Bitmap or null; any other type fails this cast with a
        // ClassCastException.
        Bitmap bitmap = (Bitmap) obj;
        if (bitmap == null) {
            // Loading failed: try the fallback image if there is one
            if (this.url.getFallback() == null) {
                ImageLoader.showLoadFailed(this.view);
            } else {
                ImageLoader.loadFallback(this.view, this.url.getFallback(), this.action, this.info, this.context);
            }
        } else {
            // The drawable is built with the stored context's resources, and the stored load
            // action decides how applyDrawable puts it on the view.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.context.getResources(), bitmap);
            ImageLoader.applyDrawable(this.view, this.action, bitmapDrawable);
        }
    }
}
