/*
 * Decides whether a joined-communities query response counts as a success: it must be non-null and
 * its resultStatus must equal the string "100", so a null response or any other status fails.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

/** 圈子的rpc返回结果处理 */
public final class CommunityResultProcessor extends BaseRpcResultProcessor<QueryMyCommunitiesResp> {
	final JoinedCommunitiesRpc rpc;

	public CommunityResultProcessor(JoinedCommunitiesRpc rpc) {
		this.rpc = rpc;
	}

	@Override
	public boolean isSuccess(QueryMyCommunitiesResp resp) {
		return resp != null
				&& "100"
						.equals(resp.resultStatus);
	}
}
