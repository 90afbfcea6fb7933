/*
 * Static helpers that show toast messages, each returning without action when the context is null
 * or the message is empty. String-resource overloads resolve the text through the context first.
 * Every plain, favorite and success overload ends in show, which hands only the context and text
 * to AFNewToast. showBeforeFinish uses a separate AFNewToast entry point.
 */
package com.belrovia.wealth.uiwidget.common.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.belrovia.wealth.stockcommon.R;
import com.belrovia.wealth.uiwidget.common.ui.view.toast.AFNewToast;

public class AFToast {
    public static final String TAG = AFToast.class.getSimpleName();

    /**
     * Breaks a long message into two lines at limit and caps it at 30 characters. For limit 10 and
     * a 40-character message, it returns chars 0–9, a newline, chars 10–29 and "...". For limit 10
     * and a 20-character message, it only splits. A null or empty message becomes the text "null".
     */
    private static String formatMsg(String msg, int limit) {
        if (TextUtils.isEmpty(msg)) {
            msg = "null";
        } else {
            int len = msg.length();
            if (len > limit) {
                final int maxLen = 30;
                if (len > maxLen) {
                    // If limit is 30 or more, Math.max makes the second part empty, giving the
                    // first limit chars, a newline and "...".
                    msg = msg.substring(0, limit) + "\n" + msg.substring(limit, Math.max(limit, maxLen)) + "...";
                } else {
                    msg = msg.substring(0, limit) + "\n" + msg.substring(limit);
                }
            }
        }
        return msg;
    }

    /**
     * 显示Toast，纯文本消息。
     */
    public static void showMessage(Context context, String msg) {
        // Plain messages pass icon 0.
        show(context, msg, 0);
    }

    /**
     * 显示Toast，纯文本消息。
     */
    public static void showMessage(Context context, @StringRes int resId) {
        if (context != null) {
            show(context, context.getString(resId), 0);
        }
    }

    /**
     * 显示Toast，会进行【适量的】消息格式化。
     * @param limit 换行位置
     */
    public static void showMessage(Context context, String msg, int limit) {
        // Because formatMsg turns an empty message into "null", this overload shows the word
        // "null" where the others would show nothing.
        showMessage(context, formatMsg(msg, limit));
    }

    /**
     * 显示Toast，收藏提示。
     */
    public static void showFavorite(Context context, String msg) {
        show(context, msg, R.drawable.toast_favorite);
    }

    /**
     * 显示Toast，收藏提示。
     */
    public static void showFavorite(Context context, @StringRes int resId) {
        if (context != null) {
            show(context, context.getString(resId), R.drawable.toast_favorite);
        }
    }

    /**
     * 显示Toast，成功提示。
     */
    public static void showSuccess(Context context, String msg) {
        show(context, msg, R.drawable.toast_success);
    }

    /**
     * 显示Toast，成功提示。
     */
    public static void showSuccess(Context context, @StringRes int resId) {
        if (context != null) {
            show(context, context.getString(resId), R.drawable.toast_success);
        }
    }

    /**
     * Shows a toast only for a non-null context and non-empty text; iconResId is not passed on to
     * AFNewToast.
     */
    public static void show(Context context, String msg, @DrawableRes int iconResId) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            AFNewToast.showToastWithSuper(context, msg);
        }
    }


    public static void showBeforeFinish(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            AFNewToast.showToastWithSuperBeforeFinish(context, msg);
        }
    }
}
