package com.alipay.mobile.pubsvc.ui;

import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

/**
 * Left switch button. It opens the search URI and logs the seed click with "false".
 */
final class PPServiceActivity$6 implements View.OnClickListener {
	final PPServiceActivity activity;

	PPServiceActivity$6(PPServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override public final void onClick(View v) {
		PPServiceActivity.startSearchActivity(activity);
		LifeLogUtil.reportNewBoxSeedClick("false");
	}
}
