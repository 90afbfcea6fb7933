/*
 * Shows a toast through the framework's SimpleToast and falls back to the platform Toast when that
 * throws or returns null.
 */
package com.alipay.mobile.personalbase.util;

import android.content.Context;
import android.widget.Toast;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * Toast弹框封装
 */
public class SocialSimpleToast {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(Context context, CharSequence msg, int time) {
        if (!PatchProxy.proxy(new Object[]{context, msg, Integer.valueOf(time)}, null, changeQuickRedirect, true, "showToast(android.content.Context,java.lang.CharSequence,int)", new Class[]{Context.class, CharSequence.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Toast toast = null;
            try {
                // Any Throwable from SimpleToast is logged and swallowed, so callers never see a
                // toast failure.
                toast = SimpleToast.makeToast(context, 0, msg, time);
            } catch (Throwable th) {
                SocialLogger.error("pb", th);
            }
            if (toast == null) {
                // Fallback uses the same message and duration with the standard Android Toast.
                toast = Toast.makeText(context, msg, time);
            }
            if (toast != null) {
                toast.show();
            }
        }
    }
}
