/*
 * Builds the post-share dialog with two options, back to merchant and stay, on whichever activity
 * is on top. It passes itself to ChannelOptionClickListener, which reads targetPackage, scheme and
 * activity from it when an option is tapped.
 */
package com.alipay.android.substitute.channels;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.alipay.android.app.R;
import com.alipay.mobile.antui.dialog.AUOperationResultDialog;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

final class ChannelOptionsRunnable implements Runnable {
	ChannelOptionsRunnable(SocialChannelActivity activity, String targetPackage, String scheme) {
		this.activity = activity;
		this.targetPackage = targetPackage;
		this.scheme = scheme;
	}
	@Override
	public final void run() {
		// The order of these two entries fixes the indexes 0 and 1 that
		// ChannelOptionClickListener.onItemClick branches on.
		List<String> data = new ArrayList<String>();
		data.add(activity.getString(R.string.option_back_to_merchant));
		data.add(activity.getString(R.string.option_stay));
		Activity act = (Activity) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
		// The dialog is shown only when SocialChannelActivity.access$8700 returns true for the top
		// activity; otherwise run does nothing.
		if(SocialChannelActivity.access$8700(act)) {
			AUOperationResultDialog dialog = new AUOperationResultDialog(act, act.getString(R.string.share_success_title), data);
			dialog.setOnItemClickListener(new ChannelOptionClickListener(this, dialog, act));
			final Drawable icon = activity.getResources().getDrawable(R.drawable.share_success_icon);
			dialog.getIconView().setImageDrawable(icon);
			// The dialog cannot be closed by tapping outside it, so one of the two options has to
			// be chosen.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	final SocialChannelActivity activity;
	final String targetPackage;
	final String scheme;
}
