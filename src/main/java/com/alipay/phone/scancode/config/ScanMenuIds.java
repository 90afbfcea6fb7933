/*
 * Exposes one menu resource id from the generated R class.
 */
package com.alipay.phone.scancode.config;

/**
 * 菜单Id
 */
public final class ScanMenuIds {
	public static final int ERROR_CODE_DEFAULT=R.menu.bqc_scan_error;
}
