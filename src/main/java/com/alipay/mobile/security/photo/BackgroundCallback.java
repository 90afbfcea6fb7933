/*
 * Lets a caller receive a background image as either a bitmap or a drawable.
 */
package com.alipay.mobile.security.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface BackgroundCallback {
    void setBackground(Bitmap bgBitmap);

    void setBackground(Drawable bgDrawable);
}
