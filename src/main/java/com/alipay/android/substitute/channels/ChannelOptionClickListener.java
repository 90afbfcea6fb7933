/*
 * Handles a tap on the two-option dialog built by ChannelOptionsRunnable. The dialog is dismissed
 * first. Index 0 opens the merchant callback URL built from the task's scheme and finishes the
 * activity the dialog sits on. Index 1 hands control to the task's SocialChannelActivity.
 */
package com.alipay.android.substitute.channels;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.app.util.LogUtils;
import com.alipay.android.substitute.utils.SchemeUtil;
import com.alipay.mobile.antui.dialog.AUOperationResultDialog;
import com.alipay.mobile.antui.dialog.AUOperationResultDialog$OnItemClickListener;

final class ChannelOptionClickListener implements AUOperationResultDialog$OnItemClickListener {
	ChannelOptionClickListener(ChannelOptionsRunnable task, AUOperationResultDialog dialog, Activity activity) {
		this.task = task;
		this.dialog = dialog;
		this.activity = activity;
	}
	@Override
	public final void onItemClick(int index) {
		LogUtils.record(1, "SocialChannelActivity", "index onclick = " + index);
		// Dismissal comes before the branches, so an index other than 0 or 1 only closes the
		// dialog.
		dialog.dismiss();
		if (index == 0) {
			LogUtils.record(1, "SocialChannelActivity", "scheme to merchant");
			try {
				final Intent it = new Intent();
				// An empty or null targetPackage leaves the intent implicit, so any app that
				// handles the URL can receive it.
				if(!TextUtils.isEmpty(task.targetPackage)) {
					it.setPackage(task.targetPackage);
				}
				it.setData(Uri.parse(SchemeUtil.buildCallbackUrl(task.scheme, "share_success")));
				it.setAction(Intent.ACTION_VIEW);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				task.activity.startActivity(it);
				activity.finish();
			} catch (Throwable e) {
				LogUtils.record(1, "SocialChannelActivity", "URLDecode error:" + e.getMessage());
			}
		}else if(index == 1){
			task.activity.onStaySelected();
		}
	}
	/**
	 * The task supplies targetPackage, scheme and the SocialChannelActivity that starts the
	 * intent. The activity field is the top activity the dialog was shown on.
	 */
	final ChannelOptionsRunnable task;
	final AUOperationResultDialog dialog;
	final Activity activity;
}
