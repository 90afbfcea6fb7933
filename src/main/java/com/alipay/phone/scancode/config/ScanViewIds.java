package com.alipay.phone.scancode.config;

/**
 * 扫码视图Id
 */
public final class ScanViewIds {
	/**
	 * The container the scan fragment is added to.
	 */
	public static final int fragmentContainer=R.id.scan_fragment_container;
}
