package com.alipay.mobile.h5container.api;

import android.graphics.Bitmap;

/** Gets an image that the container loaded. */
public interface H5ImageListener {

    void onImage(Bitmap bitmap);
}
