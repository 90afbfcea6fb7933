package com.alipay.mobile.beehive.stackblur;

import android.graphics.Bitmap;

/** Blurs one picture: {@link #process(int)} gives a blurred copy at a radius, the picture stays as it is. */
public class StackBlurManager {
    private final Bitmap image;

    public StackBlurManager(Bitmap image) {
        this.image = image;
    }

    public Bitmap process(int radius) {
        return StackBlur.blurBitmap(image, radius);
    }
}
