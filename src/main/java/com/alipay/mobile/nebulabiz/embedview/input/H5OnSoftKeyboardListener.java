/*
 * Callbacks for the embedded input to show the soft keyboard, hide the custom keyboard, and handle
 * back and window pushes.
 */
package com.alipay.mobile.nebulabiz.embedview.input;

public interface H5OnSoftKeyboardListener {

    boolean displaySoftKeyboard(String uiVariant, int systemKeyboardHeight);

    void onBackPressed();

    void onPushWindow();

    /**
     * 软键盘隐藏（由关闭自定义键盘得来）
     */
    void onCustomKeyboardHide();

    void onKeyPreIme();
}
