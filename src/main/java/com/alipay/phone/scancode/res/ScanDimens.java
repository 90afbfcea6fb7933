package com.alipay.phone.scancode.res;

import com.alipay.phone.scancode.config.R;

/**
 * 扫码尺寸Id
 */
public final class ScanDimens {
	/** Width of the title bar's left touch zone. */
	public static final int TITLE_LEFT_ZONE_WIDTH = R.dimen.scan_title_left_zone_width;
	/** Width of the title bar's right touch zone. */
	public static final int TITLE_RIGHT_ZONE_WIDTH = R.dimen.scan_title_right_zone_width;
}
