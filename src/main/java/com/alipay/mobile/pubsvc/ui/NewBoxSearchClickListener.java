/*
 * Handles the left title-bar button in the default layout. It opens the search page through the
 * activity's shared helper and logs the click with "false".
 */
package com.alipay.mobile.pubsvc.ui;

import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

final class NewBoxSearchClickListener implements View.OnClickListener {
	final PPServiceActivity activity;

	NewBoxSearchClickListener(PPServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override public final void onClick(View v) {
		PPServiceActivity.startSearchActivity(activity);
		LifeLogUtil.reportNewBoxSeedClick("false");
	}
}
