package com.alipay.phone.scancode.config;

/**
 * Values come from generated view id resources and are fixed at build time.
 */
public final class ScanCodeIds {
	public static final int REQUEST_SCAN_FIRST=R.id.request_scan_first;
	public static final int REQUEST_SCAN_SECOND=R.id.request_scan_second;
	public static final int REQUEST_SCAN_THIRD=R.id.request_scan_third;
}
