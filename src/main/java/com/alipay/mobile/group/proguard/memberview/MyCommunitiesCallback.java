/*
 * Delivers the user's community list, with a flag for silent loads, and reports whether a refresh
 * succeeded.
 */
package com.alipay.mobile.group.proguard.memberview;

import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

public interface MyCommunitiesCallback extends GroupCallback {
    void onMyCommunitiesLoaded(QueryMyCommunitiesResp resp, boolean isSilent);
    void onRefreshFinished(boolean success);
}
