package com.alipay.mobile.scan.ui;

/**
 * The scan page's modes: codes (MA) or AR. The value is the "key_scan_type" that starts a mode,
 * and the scan service registers each mode's engine under it.
 */
public enum ScanType {
    SCAN_MA("scan_type_ma"),
    SCAN_AR("scan_type_ar");

    private final String value;

    ScanType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The scan service's name of the mode (its engines and scan type are keyed by it). */
    public String toBqcScanType() {
        return value;
    }
}
