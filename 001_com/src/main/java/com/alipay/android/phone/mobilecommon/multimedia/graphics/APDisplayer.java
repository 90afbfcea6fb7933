package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Puts a loaded image on a view; a load request with a displayer of its own leaves the showing to
 * it.
 */
public interface APDisplayer {
    void display(View view, Drawable drawable, String sourcePath);
}
