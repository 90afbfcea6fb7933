/*
 * Click listener for the no-network view that repeats the failed request, chosen by the activity's
 * requestType, and then hides that view.
 */
package com.alipay.mobile.publicappdetail.ui;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

final class RetryClickListener implements View.OnClickListener {

	final PublicDetailActivity activity;

	RetryClickListener(PublicDetailActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onClick(View v) {
		// requestType 1 repeats the detail request and 2 the info request. Any other value does
		// nothing and leaves the no-network view shown.
		if (activity.requestType == 1) {
			activity.requestPublicDetail(activity.account, activity.debugInfo);
			activity.noNetResultView.setVisibility(View.GONE);
		}
		if (activity.requestType == 2) {
			activity.requestPublicInfo(activity.account, activity.debugInfo);
			activity.noNetResultView.setVisibility(View.GONE);
		}
	}

}
