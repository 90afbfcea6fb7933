package com.alipay.mobile.nebula.provider;

import android.content.Context;

/** Shows toasts for pages. */
public interface H5ToastProvider {

    void makeToast(Context context, String message, int duration);

    void showToastWithSuper(Context context, String type, CharSequence message, int duration);
}
