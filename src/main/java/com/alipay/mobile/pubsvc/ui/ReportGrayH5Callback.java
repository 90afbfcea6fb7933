/*
 * Handles the H5 page's reply for the "ppreport_dot" key. It posts the badge removal to the UI
 * thread, then updates the activity's gray payload in place and saves it for the current user. A
 * bTime that fails to parse as a long is logged and leaves the old value.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.android.phone.publicplatform.common.api.GrayH5Callback;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;

final class ReportGrayH5Callback implements GrayH5Callback {
	final PPServiceActivity activity;

	ReportGrayH5Callback(PPServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(String key, String bTime, String url,
			String grayPayload) {
		activity.runOnUiThread(new RemoveReportBadgeRunnable(this));
		if (activity.grayPayload != null)
			try {
				activity.grayPayload.bTime = Long.parseLong(bTime);
			} catch (Exception ex) {
				LogCatUtil.error("PP_PPServiceActivity", ex);
			}
		if (activity.grayPayload != null
			&& activity.grayPayload.userInfo != null) {
			activity.grayPayload.userInfo.put("url", url);
			// With "badge" removed, a later onCreate parses null, which throws and leaves a count
			// of 0, and LifeReportClickListener skips its reset.
			activity.grayPayload.userInfo.remove("badge");
			PPServiceActivity.getPublicPlatformService().updateGrayPayload(
				activity.grayPayload,UserIdUtil.getUserId());
			LogCatUtil.debug("PP_PPServiceActivity",
				"ppReport H5callback update payload");
		}
	}
}
