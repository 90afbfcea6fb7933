package com.alipay.android.app.vr;

import android.graphics.Bitmap;

/** Told the bitmap of an image loaded for the VR scene (a HUD image view hands it on). */
public interface LoadImageCallback {
    void onImageLoaded(Bitmap bitmap);
}
