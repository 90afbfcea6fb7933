/*
 * Handles a feeds-page query. The background step advances the paging state, success passes the
 * page to showFeeds, and failure passes null to showFeeds.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedsResp;

public final class FeedsCallback extends RpcCallback2<QueryFeedsResp> {
    final HomePresenter presenter;

    public FeedsCallback(HomePresenter p) {
        this.presenter = p;
    }

    @Override
    public final void onFail(Exception ex, RpcTask rpcTask) {
        super.onFail(ex, rpcTask);
        presenter.view.showFeeds((QueryFeedsResp) null);
    }

    @Override
    public final void onSuccess(QueryFeedsResp feedsResp) {
        super.onSuccess(feedsResp);
        presenter.view.showFeeds(feedsResp);
    }

    @Override
    public final void onBackgroundResult(QueryFeedsResp queryFeedsResp) {
        QueryFeedsResp resp = queryFeedsResp;
        if (resp != null) {
            presenter.hasMore = resp.hasMore;
            presenter.lastFeedId = resp.lastFeedId;
            // The index grows by one for each non-null page; for example, 1 after a community load
            // becomes 2 after the next feeds page.
            presenter.pageIndex = presenter.pageIndex + 1;
        }
    }
}
