/*
 * Runs one topic home query through the CommunityPbRpc proxy kept on a shared TopicHomeRpc.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobilecommunity.common.service.rpc.CommunityPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryTopicHomeReq;

/** 话题主页请求执行 */
public final class TopicHomeRunnable extends RpcCall {
	final TopicHomeRpc rpc;

	public TopicHomeRunnable(TopicHomeRpc rpc) {
		this.rpc = rpc;
	}

	@Override
	public final Object call(Object req) {
		// 首次调用时获取rpc代理
		if (rpc.pbRpc == null) {
			// The proxy is looked up from the application's RpcService on the first call and
			// stored on the TopicHomeRpc, so every runnable sharing that object reuses it.
			rpc.pbRpc = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(RpcService.class.getName())).getRpcProxy(CommunityPbRpc.class);
		}
		// req must be a QueryTopicHomeReq, or the cast throws ClassCastException.
		return rpc.pbRpc.queryTopicHome((QueryTopicHomeReq) req);
	}

}
