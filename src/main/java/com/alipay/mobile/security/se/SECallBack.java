/*
 * Single-method callback delivering a boolean outcome from an SE operation.
 */
package com.alipay.mobile.security.se;

public interface SECallBack {
    void onSEResult(boolean z);
}
