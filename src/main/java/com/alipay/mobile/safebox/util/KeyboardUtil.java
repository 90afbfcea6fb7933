/*
 * Shows and hides the soft keyboard through the system InputMethodManager, and logs rather than
 * throws if anything fails.
 */
package com.alipay.mobile.safebox.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 键盘工具类
 *
 */
public final class KeyboardUtil {

    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager manager = ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE));
            // Uses the view's window token, so the view must be attached to a window for the hide
            // to take effect.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("KeyBoardUtil", e);
        }
    }

    public static void showKeyboard(final Context context, final EditText editText) {
        if (editText == null) {
            return;
        }
        // The 400 ms delay lets the EditText settle before it takes focus. The method returns at
        // once, and the keyboard appears later on the UI thread.
        editText.postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Focus comes first because the input method shows for the focused view.
                    editText.requestFocus();
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText,
                        InputMethodManager.SHOW_FORCED);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("KeyBoardUtil", e);
                }
            }
        }, 400);
    }
}
