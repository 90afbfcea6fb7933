package com.alipay.mobile.scan.ui;

/**
 * The scan page as its top view sees it: the top view's album and dialogs tell it the result code
 * of a pick (-1 cancelled, -2 a notice closed, 2 no picture), ask it to scan again, and tell it
 * that the page is being closed.
 */
public interface ScanPageCallback {

    void setResultCode(int resultCode);

    void resumeScan();

    void onClose();
}
