package com.alipay.ccrapp.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted to the view it shows the keyboard for, so run() executes on the UI thread.
 */
public final class ShowKeyboardTask implements Runnable {
    final Context context;
    final View view;

    public ShowKeyboardTask(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, 0);
    }
}
