/*
 * Decides whether a members query succeeded. Only a non-null QueryCommunityMembersResp whose
 * resultStatus equals "100" passes. A null response or a null or different status returns false.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityMembersResp;

public final class MembersResultProcessor extends BaseRpcResultProcessor {
    final CommunityMembersRpc rpc;

    public MembersResultProcessor(CommunityMembersRpc communityMembersRpc) {
        this.rpc = communityMembersRpc;
    }

    @Override
    public final boolean isSuccess(Object obj) {
        QueryCommunityMembersResp queryCommunityMembersResp = (QueryCommunityMembersResp) obj;
        return queryCommunityMembersResp != null && "100".equals(queryCommunityMembersResp.resultStatus);
    }
}
