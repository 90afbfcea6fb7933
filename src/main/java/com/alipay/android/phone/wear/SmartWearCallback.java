/*
 * Declares one callback method that reports a single boolean result to its implementer.
 */
package com.alipay.android.phone.wear;

public interface SmartWearCallback {
    public void onDisplayWatchCallback(boolean result);
}
