package com.alipay.mobile.verifyidentity.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Loads a picture from a url into a view of a verification page. */
public interface ImageUtil {
    /** Shows defaultDrawable until the picture is there; the listener hears how it goes. */
    void loadImage(String url, ImageView imageView, Drawable defaultDrawable, ImageLoadListener listener);
}
