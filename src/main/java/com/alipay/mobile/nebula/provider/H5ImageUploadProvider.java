package com.alipay.mobile.nebula.provider;

import android.graphics.Bitmap;
import com.alipay.mobile.h5container.api.H5ImageUploadListener;

/** Uploads images that pages choose. */
public interface H5ImageUploadProvider {

    void uploadImage(Bitmap bitmap, H5ImageUploadListener h5ImageUpdateListener);
}
