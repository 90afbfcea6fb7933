/*
 * Reports each stage of leaving a community: the request and its completion, both by community id,
 * then the server response or a failure.
 */
package com.alipay.mobile.group.proguard.memberview;

import com.alipay.mobilecommunity.common.service.rpc.resp.ExitCommunityResp;

public interface ExitCommunityCallback extends GroupCallback {
    void onExitRequested(String communityId);
    void onExitFinished(String communityId);
    void onExitCommunityResult(ExitCommunityResp resp);
    void onExitFailed();
}
