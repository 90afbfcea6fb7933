/*
 * Callback that reports a joined-communities result to the share presenter's view, passing true on
 * both the success and failure paths, the same flag the loaders use for cached data.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

public final class ShareCallback extends RpcCallback2<QueryMyCommunitiesResp> {
    final ShareToGroupsPresenter presenter;

    public ShareCallback(ShareToGroupsPresenter shareToGroupsPresenter) {
        this.presenter = shareToGroupsPresenter;
    }

    @Override
    public final void onFail(QueryMyCommunitiesResp queryMyCommunitiesResp) {
        super.onFail(queryMyCommunitiesResp);
        // The base handling runs first; presenter.view is then read without a null check, so it
        // must still be set.
        this.presenter.view.onRefreshFinished(true);
    }

    @Override
    public final void onSuccess(QueryMyCommunitiesResp queryMyCommunitiesResp) {
        QueryMyCommunitiesResp resp = queryMyCommunitiesResp;
        // Forwards the result as given, including null, since no check is made here.
        this.presenter.view.onMyCommunitiesLoaded(resp, true);
    }
}
