/*
 * Runnable that focuses the search input field and asks the input method manager to show the soft
 * keyboard for it.
 */
package com.alipay.android.phone.emotionsearch;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
    final EmotionSearchActivity activity;

    ShowKeyboardTask(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Focus is requested first; showSoftInput is then given the same field with flags 0.
        this.activity.emotionSearchEditText.requestFocus();
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.activity.emotionSearchEditText, 0);
    }
}
