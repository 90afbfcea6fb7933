/*
 * Answers the negative button of a notice dialog with no action, so the activity and its
 * third-party account stay untouched.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

final class RemoveCancelListener implements APNoticePopDialog.OnClickNegativeListener {
	/**
	 * The activity.
	 */
	final ThirdAccountSettingActivity activity;

	/**
	 * Constructor.
	 * 
	 * @param activity the activity
	 */
	RemoveCancelListener(ThirdAccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		// ignore
	}
}
