/*
 * Receives the outcome of a community member query: the response on success, a completion signal,
 * or a failure.
 */
package com.alipay.mobile.group.proguard.memberview;

import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityMembersResp;

public interface CommunityMembersCallback extends GroupCallback {
    void onMembersLoaded(QueryCommunityMembersResp resp);
    void onMembersFinished();
    void onMembersFailed();
}
