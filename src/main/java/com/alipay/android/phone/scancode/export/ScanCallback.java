package com.alipay.android.phone.scancode.export;

import android.content.Intent;

/**
 * Told the outcome of a scan that ScanService started: success and the result intent.
 */
public interface ScanCallback {
    void onScanResult(boolean success, Intent intent);
}
