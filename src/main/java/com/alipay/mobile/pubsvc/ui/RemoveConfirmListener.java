/*
 * Answers the positive button of a notice dialog by showing a loading progress dialog on the
 * activity and then starting that activity's third-party account removal.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

final class RemoveConfirmListener implements APNoticePopDialog.OnClickPositiveListener {
	/**
	 * The activity.
	 */
	final ThirdAccountSettingActivity activity;

	/**
	 * Constructor.
	 * 
	 * @param activity the activity
	 */
	RemoveConfirmListener(ThirdAccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		// Shown before the removal starts; onRemoveResult or the RpcException handler in
		// removeAccount dismisses it.
		this.activity.showProgressDialog(this.activity.getString(ResourceIds.StringRes.loading_dot));
		this.activity.removeAccount();
	}
}
