/*
 * Shows an alert on a BaseActivity from any thread, plus a one-button confirmation that closes the
 * activity.
 */
package com.alipay.android.phone.wear.utils;

import android.content.DialogInterface;

import com.alipay.mobile.framework.app.ui.BaseActivity;

public class DialogUtils {
    public static void showDialog(final BaseActivity activity, final String title, final String message, final String positiveButton, final DialogInterface.OnClickListener positiveClickListener, final String negativeButton, final DialogInterface.OnClickListener negativeClickListener) {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so the method may
        // return before the alert exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    activity.alert(title, message, positiveButton, positiveClickListener, negativeButton, negativeClickListener);
                } catch (Exception e) {
                    // A failing alert is logged and swallowed; the caller gets no signal.
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void showConfirmDialog(final BaseActivity activity, String message, String positiveButton) {
        // Title and negative button are null; the positive button finishes the activity.
        showDialog(activity, null, message, positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        }, null, null);
    }
}
