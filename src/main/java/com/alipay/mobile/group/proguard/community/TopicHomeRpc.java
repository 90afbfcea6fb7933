/*
 * Holds shared state for topic home requests: a result processor that accepts only non-null
 * responses with status "100", plus slots for two RPC proxies. pbRpc is filled lazily by
 * TopicHomeRunnable; hybridRpc is not set here.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.CommunityPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryTopicHomeResp;

/** 话题主页的rpc */
public final class TopicHomeRpc {
	public final BaseRpcResultProcessor<QueryTopicHomeResp> resultProcessor = new BaseRpcResultProcessor<QueryTopicHomeResp>() {

		@Override
		public boolean isSuccess(QueryTopicHomeResp resp) {
			return resp != null
					&& "100".equals(resp.resultStatus);
		}
	};
	
	CommunityPbRpc pbRpc;
	public CommunityHybridPbRpc hybridRpc;
}
