package com.alipay.mobile.apmap.model;

import android.graphics.Bitmap;

/** A marker's image. */
public class AdapterBitmapDescriptor {
    private final Bitmap bitmap;

    public AdapterBitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
