package com.alipay.mobile.beehive.service;

import android.graphics.Bitmap;
import android.os.Bundle;

/** Hears the photo editor's result. */
public interface PhotoEditListener {
    void onPhotoEdited(PhotoInfo photo, Bundle bundle, Bitmap bitmap);

    void onEditCanceled(PhotoInfo photo);
}
