/*
 * Callbacks from KeyBoardRelativeLayout when it infers, from height changes, that the keyboard
 * opened or closed.
 */
package com.alipay.android.phone.emotionsearch.ui;

public interface OnSoftKeyboardListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
