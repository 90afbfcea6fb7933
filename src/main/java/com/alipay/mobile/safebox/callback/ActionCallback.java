/*
 * Single-method callback that lets a caller be told an action happened.
 */
package com.alipay.mobile.safebox.callback;

public interface ActionCallback {
    void onAction2();
}
