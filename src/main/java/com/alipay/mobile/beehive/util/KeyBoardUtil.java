package com.alipay.mobile.beehive.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard: show and hide it for a view, the window's resize mode, and its height. */
public class KeyBoardUtil {
    private static int configKeyBoardHeight;

    public static void hideKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows the keyboard for {@code view} after {@code delayMillis}. */
    public static void showSoftInput(Context context, View view, long delayMillis) {
        showSoftInput(context, view, delayMillis, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Shows the keyboard for {@code view} after {@code delayMillis}, with the input manager's show flags. */
    public static void showSoftInput(final Context context, final View view, long delayMillis, final int flags) {
        if (context == null || view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, flags);
                }
            }
        }, delayMillis);
    }

    public static void showKeyBoard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void setSoftInputAdjustResize(Activity activity, boolean resize) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(resize ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static void setConfigKeyBoardHeight(int height) {
        configKeyBoardHeight = height;
    }

    /** The keyboard height last told (setConfigKeyBoardHeight), else 260dp. */
    public static int getDefaultKeyBoardHeight(Context context) {
        if (configKeyBoardHeight > 0 || context == null) {
            return configKeyBoardHeight;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, context.getResources().getDisplayMetrics());
    }
}
