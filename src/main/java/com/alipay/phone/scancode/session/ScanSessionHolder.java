/*
 * Keeps a static list of scan results and a scan fragment, shared process-wide, and looks up a
 * result in that list by its text.
 */
package com.alipay.phone.scancode.session;

import android.text.TextUtils;

import com.alipay.mobile.scan.ui.BaseScanFragment;

import java.util.List;

public final class ScanSessionHolder {
    public static List<ScanResult> results;
    public static BaseScanFragment scanFragment;

    // Returns the last result whose text equals the given string, or null.
    public static ScanResult findResult(String str) {
        ScanResult scanResult = null;
        // A null list counts as empty, so null is returned. Later matches overwrite earlier ones.
        // TextUtils.equals also matches a null str against an entry whose text is null.
        for (int i = 0; results != null && i < results.size(); i++) {
            ScanResult scanResult2 = results.get(i);
            if (scanResult2 != null && TextUtils.equals(str, scanResult2.text)) {
                scanResult = scanResult2;
            }
        }
        return scanResult;
    }
}
