/*
 * Registered with ShareTokenService by ShareCodeRpcSubscriber before each token share; it keeps
 * that subscriber, and onAction does nothing for any action type.
 */
package com.alipay.android.phone.wallet.goldword.share;

import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;

final class ShareTokenActivityCallback implements ShareTokenService.SendShareTokenActivityCallback {
	final ShareCodeRpcSubscriber shareCodeRpcSubscriber;

	ShareTokenActivityCallback(ShareCodeRpcSubscriber shareCodeRpcSubscriber) {
		this.shareCodeRpcSubscriber = shareCodeRpcSubscriber;
	}


	@Override
	public final void onAction(int actionType) {
	}
}
