package com.alipay.phone.scancode.res;

import com.alipay.phone.scancode.config.R;

/**
 * 扫码视图Id
 */
public final class ScanViewIds {
	/**
	 * Tag key under which a tab view keeps its index.
	 */
	public static final int TAB_INDEX=R.id.scan_tab_index;
}
