package com.alipay.android.msp.ui.base.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The cashier's keyboards: hides the system keyboard when a page changes. */
public final class KeyboardManager {

    private static final KeyboardManager INSTANCE = new KeyboardManager();

    private KeyboardManager() {
    }

    public static KeyboardManager getInstance() {
        return INSTANCE;
    }

    /** Hides the system keyboard from the activity's window (nothing without an activity). */
    public static void hideKeyboard(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the system keyboard from the view's window. */
    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
