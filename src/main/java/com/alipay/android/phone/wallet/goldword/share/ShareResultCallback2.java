/*
 * Completion callback for the friend share. It toasts success, opens the chat with the chosen
 * target for the current user and finishes the app with the given id. It then finishes both the
 * share page and the activity handed in by the share flow.
 */
package com.alipay.android.phone.wallet.goldword.share;

import android.app.Activity;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.util.ShareUtils;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

final class ShareResultCallback2 implements ShareUtils.ShareCallback {
	final SharePageActivity activity;

	ShareResultCallback2(SharePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShareComplete(final ShareTarget shareTarget, final Activity activity) {
		AUToast.showToastWithSuper(this.activity, 0, this.activity.getString(R.string.share_success), 0);
		ShareUtils.goChat(String.valueOf(shareTarget.getTargetType()), shareTarget.getTargetId(), Misc.getCurrentUserId());
		AlipayApplication.getInstance().getMicroApplicationContext()
				.finishApp("20001121", "20001121", null);
		this.activity.finish();
		activity.finish();

	}
}
