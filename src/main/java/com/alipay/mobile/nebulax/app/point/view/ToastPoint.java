package com.alipay.mobile.nebulax.app.point.view;

import android.content.Context;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/**
 * Extension point that shows the toasts of a page: the message, how long, its type ("success",
 * "fail", "exception" or none, which picks the icon) and an offset from the centre.
 */
public interface ToastPoint extends Extension {

    void showToast(Context context, String message, int duration, String type, int x, int y);

    void hideToast();
}
