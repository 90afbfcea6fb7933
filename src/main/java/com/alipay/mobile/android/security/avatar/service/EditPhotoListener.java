package com.alipay.mobile.android.security.avatar.service;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Told how a photo edit started with {@link EditPhotoService#startEdit} ended: the edited photo
 * with its extras (such as "imageSize"), or the failure's result code.
 */
public interface EditPhotoListener {
    void onEdited(int requestCode, Bitmap photo, Bundle bundle);

    void onFailed(int requestCode, int result);
}
