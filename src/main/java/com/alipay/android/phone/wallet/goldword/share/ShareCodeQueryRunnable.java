/*
 * RPC body for the share-code query. RpcRunner calls execute with the arguments given to
 * RpcRunner.run, so objects[0] must be the ShareCodeReq built by ZhiTokenShareListener, and the
 * value returned is what ShareCodeRpcSubscriber receives.
 */
package com.alipay.android.phone.wallet.goldword.share;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.giftprod.biz.word.crowd.rpc.ShareCrowdRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.ShareCodeReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

final class ShareCodeQueryRunnable implements RpcRunnable {
	final SharePageActivity activity;

	ShareCodeQueryRunnable(SharePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object execute(Object[] objects) {
		final ShareCrowdRpc shareCrowdRpc = Misc.getRpcProxy(ShareCrowdRpc.class);
		return shareCrowdRpc.queryShareCode((ShareCodeReq) objects[0]);
	}
}
