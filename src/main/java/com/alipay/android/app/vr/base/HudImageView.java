/*
 * ImageView that shows nothing itself: a BitmapDrawable set on it has its bitmap passed to the
 * LoadImageCallback, and any other drawable is ignored.
 */
package com.alipay.android.app.vr.base;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.app.vr.LoadImageCallback;

final class HudImageView extends ImageView {
    final LoadImageCallback callback;

    HudImageView(Context context, LoadImageCallback loadImageCallback) {
        super(context);
        this.callback = loadImageCallback;
    }

    public final void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Exceptions from the callback are caught and sent to LogUtil, so a failing callback
            // never reaches the code that set the drawable.
            try {
                this.callback.onImageLoaded(((BitmapDrawable) drawable).getBitmap());
            } catch (Throwable th) {
                LogUtil.logException(th);
            }
        }
    }
}
