package com.alipay.android.phone.personalapp.socialpayee.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The soft keyboard of the social payee pages: shown or hidden in turn while an input box opens
 * and closes, and hidden before a request is sent.
 */
public class KeyBoardUtil {
    private static final String TAG = "KeyBoardUtil";

    /**
     * Shows the keyboard when it is hidden and hides it when it shows (hide-not-always), for the
     * window that holds the view.
     */
    public static void toggleSoftInput(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && view != null) {
                imm.toggleSoftInputFromWindow(view.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Hides the keyboard of the window that holds the view.
     */
    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }
}
