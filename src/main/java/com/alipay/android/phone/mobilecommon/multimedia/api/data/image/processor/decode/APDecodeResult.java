package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode;

import android.graphics.Bitmap;

/** A decoded image: the bitmap (null when it failed) and a code (0 on success). */
public class APDecodeResult {
    public Bitmap bitmap;
    public int code;

    public boolean isSuccess() {
        return code == 0 && bitmap != null;
    }
}
