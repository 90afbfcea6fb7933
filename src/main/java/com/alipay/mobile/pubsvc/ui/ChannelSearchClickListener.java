/*
 * Handles the right title-bar button in the default layout. It builds a search bundle, adds an
 * "actionType" entry only when the activity's filter type is 2, opens search through ChatUtils,
 * and then logs the click.
 */
package com.alipay.mobile.pubsvc.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

final class ChannelSearchClickListener implements View.OnClickListener {
	final PPServiceActivity activity;

	ChannelSearchClickListener(PPServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override public final void onClick(View v) {
		Bundle bundle = new Bundle();
		if (activity.filterType == 2)
			bundle.putString("actionType", "subscribeMarket");
		ChatUtils.startSearchApp(bundle);

		LifeLogUtil.reportChannelsClick();
	}
}
