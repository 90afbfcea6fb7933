/*
 * Layout resource ids from the generated R class for the scan result and tools capture screens.
 */
package com.alipay.phone.scancode.config;

/**
 * 扫码布局Id
 */
public final class ScanLayoutIds {
	public static final int RESULT_SUCCESS=R.layout.bqc_scan_result_success;
	public static final int RESULT_FAILURE=R.layout.bqc_scan_result_failure;
	public static final int toolsCapture=R.layout.scan_tools_capture;
}
