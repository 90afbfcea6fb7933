/*
 * Loads the list of communities the user has joined, either from a local cache under one fixed key
 * or through an RPC run by a lazily built RpcRunner. fetchJoinedCommunities builds the runner
 * once, wiring JoinedListRunnable to make the call, CallbackSubscriber to pass outcomes to the
 * caller's RpcCallback2, and a result processor that accepts only status "100". The cache helpers
 * are static and independent of the runner, and nothing here saves a fetched response, so callers
 * decide when to call saveToCache.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryMyCommunitiesReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

/**
 * 加入的圈子列表的请求RPC
 * 包括获取Cache，加载数据等
 */
public final class JoinedCommunitiesRpc {
	private static final String cacheKey = "cache_key_Joinedlist";
    private RpcRunner runner;

	/**
	 * A cache hit goes to onSuccess and a miss to onFail with a null response, so the callback
	 * hears exactly one outcome either way.
	 */
	public static void loadFromCache(RpcCallback2<QueryMyCommunitiesResp> callback) {
		QueryMyCommunitiesResp resp = GroupUtil.loadJoinedCommunities(cacheKey);
		if (resp != null) {
			callback.onSuccess(resp);
		}else {
			callback.onFail(null);
		}
	}

	/**
	 * Removes the old entry before writing the new one; the result is true whatever the two cache
	 * calls did.
	 */
	public static boolean saveToCache(QueryMyCommunitiesResp resp) {
		GroupUtil.removeCachedCommunities(cacheKey);
        GroupUtil.cacheJoinedCommunities(resp, cacheKey);
        return true;
	}

	/** 获取成员加入的圈子列表 */
	public final void fetchJoinedCommunities(
			final ActivityResponsable responsable,
			final QueryMyCommunitiesReq req,
			final RpcCallback2<QueryMyCommunitiesResp> callback) {
		// The runner is built only on the first call and reused after that, so the responsable,
		// callback and empty-tip setting from that first call stay in effect for later calls.
		if (runner == null) {
			RpcRunConfig config = new RpcRunConfig();
			config.loadingMode = LoadingMode.CANCELABLE_LOADING;
			// With no cached list the flow tip is shown when the result is empty, since nothing
			// else could be displayed; with a cached list it is turned off.
			if (GroupUtil.loadJoinedCommunities(cacheKey) == null) {
				config.showFlowTipOnEmpty = true;// 无数据显示网络异常
			} else {
				config.showFlowTipOnEmpty = false;// 需要缓存机制
			}
			final RpcSubscriber subscriber = new CallbackSubscriber(
					responsable, callback);
			BaseRpcResultProcessor<QueryMyCommunitiesResp> resultProcessor = new BaseRpcResultProcessor<QueryMyCommunitiesResp>() {
				@Override
				public boolean isSuccess(QueryMyCommunitiesResp resp) {
					return resp != null
							&& "100"
									.equals(resp.resultStatus);
				}
			};
			runner = new RpcRunner(config, new JoinedListRunnable(), subscriber,
					resultProcessor);
		}
		runner.start(req);
	}

	public final class JoinedListRunnable implements RpcRunnable {
		private JoinedListRunnable() {
		}

		@Override
		public Object execute(Object[] args) {
			// Expects args[0] to be the QueryMyCommunitiesReq; the RPC proxy is looked up again on
			// every call rather than kept.
			QueryMyCommunitiesReq req = (QueryMyCommunitiesReq) args[0];
			return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).queryMyCommunities(req);
		}
	}

	public final class CallbackSubscriber extends RpcSubscriber<QueryMyCommunitiesResp> {
		private RpcCallback2<QueryMyCommunitiesResp> callback;

		public CallbackSubscriber(ActivityResponsable responsable,
				RpcCallback2<QueryMyCommunitiesResp> callback) {
			super(responsable);
			this.callback = callback;
		}

		@Override
		protected void onSuccess(QueryMyCommunitiesResp resp) {
			super.onSuccess(resp);
			// A null response is not forwarded, so in that case the caller gets neither onSuccess
			// nor onFail from this method.
			if (resp != null) {
				callback.onSuccess(resp);
			}
		}

		@Override
		protected void onFail(QueryMyCommunitiesResp resp) {
			super.onFail(resp);
			if (callback != null) {
				callback.onFail(resp);
			}
		}

		@Override
		protected void onFinishStart() {
			super.onFinishStart();
		}

		@Override
		protected void onFinishEnd() {
			super.onFinishEnd();
		}

		@Override
		protected void onException(Exception e, RpcTask task) {
			// Network and other exceptions reach the caller only as onFail(null); the exception
			// itself is not passed on.
			super.onException(e, task);
			if (callback != null) {
				callback.onFail(null);
			}
		}

		@Override
		protected void onNetworkException(Exception e, RpcTask task) {
			super.onNetworkException(e, task);
			if (callback != null) {
				callback.onFail(null);
			}
		}

		@Override
		protected void onNotNetworkException(Exception e, RpcTask task) {
			super.onNotNetworkException(e, task);
			if (callback != null) {
				callback.onFail(null);
			}
		}
	}
}
