/*
 * Handles the community query that the presenter's handler starts after the cache load. The
 * background step copies lastFeedId, hasMore and a page reset onto the presenter. With a view
 * attached, it then transforms the response, queues a CacheWriteTask and takes hasMore from the
 * transformed copy. onSuccess passes the raw response to handleQueryResult with the presenter's
 * community id, not the one stored here.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.group.GroupContract.GroupPageView;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;

final class FeedQueryCallback extends RpcCallback2<QueryCommunityResp> {
    final String communityId;
    final HomePresenter presenter;

    FeedQueryCallback(HomePresenter p, String communityId) {
        this.presenter = p;
        this.communityId = communityId;
    }

    @Override
    public final void onSuccess(QueryCommunityResp queryCommunityResp) {
        super.onSuccess(queryCommunityResp);
        presenter.handleQueryResult(queryCommunityResp, presenter.communityId);
    }

    @Override
    public final void onBackgroundResult(QueryCommunityResp queryCommunityResp) {
        presenter.lastFeedId = queryCommunityResp.lastFeedId;
        presenter.hasMore = queryCommunityResp.hasMore;
        if (queryCommunityResp.feeds != null) {
            presenter.pageIndex = 1;
        }
        final GroupPageView mvp = presenter.view;
        if (mvp != null) {
            final QueryCommunityResp resp = queryCommunityResp;
            final QueryCommunityResp transformedResp = mvp.transformCommunity(resp);
            presenter.getIoExecutor().execute(new CacheWriteTask(this, queryCommunityResp, transformedResp));
            // hasMore is overwritten after the write is queued, so the transformed response
            // decides the final value.
            presenter.hasMore = transformedResp.hasMore;
        }
    }
}
