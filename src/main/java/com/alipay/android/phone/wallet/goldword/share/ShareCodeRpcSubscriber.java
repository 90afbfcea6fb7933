/*
 * Handles the share-code RPC result. On failure it lets RpcUtil process any follow action and
 * otherwise shows an error toast. On success it registers a ShareTokenActivityCallback, then
 * passes the response's title, prefix, token and suffix to ShareTokenService for sharing over both
 * channels.
 */
package com.alipay.android.phone.wallet.goldword.share;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ShareCodeResponse;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;

final class ShareCodeRpcSubscriber extends RpcSubscriber {
	final SharePageActivity activity;

	ShareCodeRpcSubscriber(SharePageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onFail(Object o) {
		final ShareCodeResponse result = (ShareCodeResponse) o;
		SharePageActivity.logger.debug7("queryShareCode rpc onFail() - result: " +
				result);
		// A true result means the follow action was handled, so no toast is shown; otherwise an
		// empty or null desc falls back to err_default.
		final boolean needLogin = RpcUtil.handleFollowAction(this, result);
		if (!needLogin) {
			String errMsg = TextUtils.isEmpty(result.desc) ?
					activity.getString(R.string.err_default) : result.desc;
			AUToast.showToastWithSuper(activity, 0, errMsg, 0);
		}
	}

	@Override
	protected final void onSuccess(Object o) {
		final ShareCodeResponse result = (ShareCodeResponse) o;
		SharePageActivity.logger.notice("queryShareCode rpc onSuccess() - result: " + result);
		final ShareTokenService service = Misc.findExternalService(ShareTokenService.class);
		service.setSendShareTokenActivityCallback(new ShareTokenActivityCallback(this));
		// Any exception thrown while starting the token share ends here as a logged error plus the
		// default error toast, so a failed share leaves the page open.
		try {
			service.shareToken(result.title, result.prefix, result.token, result.suffix,
					ShareTokenService.ShareTokenChannel.ShareTokenChannelBoth, "ONEWORD_PAYCODE", true);
		} catch (Exception e) {
			SharePageActivity.logger.error10("分享吱口令RPC出错，" + e.getMessage());
			String default_err = this.activity.getString(R.string.err_default);
			AUToast.showToastWithSuper(this.activity, 0, default_err, 0);
		}
	}
}
