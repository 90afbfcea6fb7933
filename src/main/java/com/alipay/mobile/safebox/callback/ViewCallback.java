/*
 * Callback pair that tells a listener a view was reset or dismissed.
 */
package com.alipay.mobile.safebox.callback;

public interface ViewCallback {
    void onReset();
    void onDismiss();
}
