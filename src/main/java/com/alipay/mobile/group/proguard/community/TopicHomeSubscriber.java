/*
 * Passes the RPC framework's topic home outcomes on to an optional RpcCallback2, after first
 * letting the base RpcSubscriber do its own handling in most cases.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryTopicHomeResp;

/** 话题主页RPC回调 */
public final class TopicHomeSubscriber extends RpcSubscriber<QueryTopicHomeResp> {
	final TopicHomeRpc rpc;
	final RpcCallback2<QueryTopicHomeResp> callback;

	public TopicHomeSubscriber(TopicHomeRpc rpc,
			ActivityResponsable responsable,
			RpcCallback2<QueryTopicHomeResp> callback) {
		super(responsable);
		this.rpc = rpc;
		this.callback = callback;
	}

	@Override
	protected final void onSuccess(QueryTopicHomeResp result) {
		super.onSuccess(result);
		if (callback != null) {
			callback.onSuccess(result);
		}
	}

	@Override
	protected final void onFail(QueryTopicHomeResp result) {
		// Status "370" skips the base failure handling, but the callback is still told; a null
		// result or any other status gets both.
		if (result == null || !"370".equals(result.resultStatus)) {
			super.onFail(result);
		}
		if (callback != null) {
			callback.onFail(result);
		}
	}

	@Override
	protected final void onException(Exception e, RpcTask task) {
		super.onException(e, task);
		if (callback != null) {
			// Unlike the failure path, the exception and task are passed to the callback as they
			// are.
			callback.onException(e, task);
		}
	}
}
