package com.alipay.ccrapp.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;

/** Hands a loaded picture to an ImageLoader2 callback instead of showing it in a view. */
public class ImageDisplayer implements APDisplayer {
    private final ImageLoader2.ImageLoadCallback callback;

    public ImageDisplayer(ImageLoader2.ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void display(View view, Drawable drawable, String source) {
        if (callback != null) {
            callback.onImageLoaded(drawable);
        }
    }
}
