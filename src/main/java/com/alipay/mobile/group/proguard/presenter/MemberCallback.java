/*
 * Callback that forwards a members response to the MemberLoader's attached view, and does nothing
 * once the view is detached.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityMembersResp;

public final class MemberCallback extends RpcCallback2<QueryCommunityMembersResp> {
    final MemberLoader loader;

    public MemberCallback(MemberLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onSuccess(QueryCommunityMembersResp result) {
        QueryCommunityMembersResp resp = result;
        // view2 is null after detachView, so late responses are dropped; unlike the loader's
        // inline callback this one never advances pageNum.
        if (this.loader.view2 != null) {
            this.loader.view2.onMembersLoaded(resp);
        }
    }
}
