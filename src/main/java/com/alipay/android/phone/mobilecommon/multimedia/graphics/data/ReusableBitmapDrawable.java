package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

/**
 * The drawable the image service puts into views for a loaded bitmap, so a caller can tell a
 * loaded image from a place-holder.
 */
public class ReusableBitmapDrawable extends BitmapDrawable {
    public ReusableBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    public ReusableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** Decodes the bitmap from a stream (a raw resource ...). */
    public ReusableBitmapDrawable(InputStream is) {
        super(is);
    }

    /** True while the bitmap is there and not recycled. */
    public boolean isValid() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
