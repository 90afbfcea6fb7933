/*
 * Clears the life-report badge on the UI thread by resetting it to a point style with count 0 and
 * detaching it from the title bar. ReportGrayH5Callback posts it through runOnUiThread.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;

final class RemoveReportBadgeRunnable implements Runnable {
	final ReportGrayH5Callback callback;

	RemoveReportBadgeRunnable(ReportGrayH5Callback callback) {
		super();
		this.callback = callback;
	}

	@Override public final void run() {
		callback.activity.badgeView.setStyleAndMsgCount(
			BadgeStyle.POINT, 0);
		callback.activity.titleBar.unAttachNewFlagView(callback.activity.badgeView);

		LogCatUtil.debug("PP_PPServiceActivity",
			"ppReport H5callback remove badge");
	}
}
