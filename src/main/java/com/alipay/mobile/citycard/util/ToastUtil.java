package com.alipay.mobile.citycard.util;

import android.content.Context;
import android.os.Handler;

import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.citycard.CityCardResources;

/**
 * ToastUtils.
 *
 */
public final class ToastUtil {

    /**
     * show network error toast.
     * @param context the context
     */
    public static void showNetworkErrorToast(Context context) {
        showToast(context, CityCardResources.network_error_tips, CityCardDrawables.ic_toast_error);
    }

    /**
     * show toast dialog.
     * @param context the context
     * @param messageResId the message to show
     * @param iconResId the icon to show
     */
    public static void showToast(Context context, final int messageResId, final int iconResId) {
        // Posting to the main looper makes this callable from background threads. Both arguments
        // are resource ids, not text or drawables.
        new Handler(context.getMainLooper()).post(new ToastTask(context, messageResId, iconResId));
    }
}
