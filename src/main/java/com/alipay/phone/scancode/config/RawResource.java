package com.alipay.phone.scancode.config;

/**
 * 扫码声音资源Id
 */
public final class RawResource {
	public static final int shutter = R.raw.scan_shutter;
}
