/*
 * Handles the community query that loadFeeds starts. The background step copies paging state onto
 * the presenter and, with a view attached, saves the transformed response to disk. The success
 * step passes the response to handleQueryResult. Finish, failure and success each run the refresh
 * task's optional action and reset refreshPending, and clear the stored community time when a
 * refresh was pending (JoinCallback sets this).
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.group.GroupContract.GroupPageView;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;

final class CommunityQueryCallback extends RpcCallback2<QueryCommunityResp> {

    final CommunityRefreshTask refreshTask;
    final HomePresenter presenter;

    CommunityQueryCallback(HomePresenter p, CommunityRefreshTask rt) {
        this.presenter = p;
        this.refreshTask = rt;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        final Runnable action = refreshTask.action;
        if (action != null) {
            action.run();
        }
        if (presenter.refreshPending) {
            GroupUtil.clearCommunityTime();
        }
        presenter.refreshPending = false;
    }

    @Override
    public final void onFail(Exception ex, RpcTask rpcTask) {
        super.onFail(ex, rpcTask);
        final Runnable action = refreshTask.action;
        if (action != null) {
            action.run();
        }
        if (presenter.refreshPending) {
            GroupUtil.clearCommunityTime();
        }
        presenter.refreshPending = false;
    }

    @Override
    public final void onSuccess(QueryCommunityResp resp) {
        super.onSuccess(resp);
        presenter.handleQueryResult(resp, presenter.communityId);
        final Runnable action = refreshTask.action;
        if (action != null) {
            action.run();
        }
        if (presenter.refreshPending) {
            GroupUtil.clearCommunityTime();
        }
        presenter.refreshPending = false;
    }

    @Override
    public final void onBackgroundResult(final QueryCommunityResp queryCommunityResp) {
        final GroupPageView mvp = presenter.view;
        if (mvp != null) {
            QueryCommunityResp resp = mvp.transformCommunity(queryCommunityResp);
            // pageIndex resets to 1 only when the response carries feeds; a response without feeds
            // keeps the earlier index.
            presenter.lastFeedId = queryCommunityResp.lastFeedId;
            presenter.hasMore = queryCommunityResp.hasMore;
            if (queryCommunityResp.feeds != null) {
                presenter.pageIndex = 1;
            }
            // The save runs on the IO executor and only while a view is attached, because the
            // stored object comes from the view's transform.
            presenter.getIoExecutor().execute(new CommunityCacheSaveTask(this, resp));
            final Runnable action = refreshTask.action;
            if (action != null) {
                action.run();
            }
        }
        // refreshPending is cleared here even with no view, but this path does not clear the
        // community time.
        presenter.refreshPending = false;
    }
}
