/*
 * Handles the life-report title button. It clears the badge, resets the stored badge count in the
 * gray payload, and then opens the report page, using the payload's "url" entry in place of the
 * built-in default when that entry is present.
 */
package com.alipay.mobile.pubsvc.ui;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;

final class LifeReportClickListener implements View.OnClickListener {
	final PPServiceActivity activity;
	final BadgeStyle style;

	LifeReportClickListener(PPServiceActivity activity, BadgeStyle badgeStyle) {
		this.activity = activity;
		this.style = badgeStyle;
	}

	@Override public final void onClick(View v) {
		LogCatUtil.debug("PP_PPServiceActivity","onclick, titleBar lifeReportButton");
		// The style given at construction is reused, so the click changes only the count and not
		// the badge type.
		activity.badgeView.setStyleAndMsgCount(style, 0);
		activity.titleBar.unAttachNewFlagView(activity.badgeView);

		// A payload is rewritten and saved only when it already has a "badge" key. The key is set
		// to "0" rather than removed, so the next onCreate parses it to a count of 0.
		if (activity.grayPayload != null && activity.grayPayload.userInfo != null
			&& activity.grayPayload.userInfo.containsKey("badge")) {
			activity.grayPayload.userInfo.put("badge", "0");
			PPServiceActivity
				.getPublicPlatformService()
				.updateGrayPayload(activity.grayPayload,UserIdUtil.getUserId());
			LogCatUtil.debug("PP_PPServiceActivity", "remove ppreport badge");
		}

		// This default is used when the payload or its userInfo is missing, or when its "url"
		// entry is null or empty.
		String url = "alipays://platformapi/startapp?appId=66666671";
		if (activity.grayPayload != null
			&& activity.grayPayload.userInfo != null
			&& !TextUtils.isEmpty(activity.grayPayload.userInfo
				.get("url")))
			url = activity.grayPayload.userInfo.get("url");
		LogCatUtil.debug("PP_PPServiceActivity",
			(new StringBuilder(
				"onclick, titleBar lifeReportButton, [ url ] : "))
				.append(url).toString());
		ChatUtils.processUri(url);
	}
}
