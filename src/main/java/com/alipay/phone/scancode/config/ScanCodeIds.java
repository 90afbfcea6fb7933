package com.alipay.phone.scancode.config;

/**
 * Colours of the scan page (ScanConfigParser reads the tip text colour and the my-code link colour
 * from them); the values come from the generated R and are fixed at build time.
 */
public final class ScanCodeIds {
	public static final int REQUEST_SCAN_FIRST=R.color.request_scan_first;
	public static final int REQUEST_SCAN_SECOND=R.color.request_scan_second;
	public static final int REQUEST_SCAN_THIRD=R.color.request_scan_third;
}
