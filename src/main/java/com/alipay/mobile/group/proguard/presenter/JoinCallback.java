/*
 * Handles the join-community RPC. With a non-null response, the background step marks the view's
 * community as joined, sets refreshPending, reloads feeds through loadFeeds, and refreshes and
 * reloads the view. The success step branches on resultStatus: 307 shows a dialog or sets the
 * community id, 305 starts name certification (CertifyCallback then reloads), 306 opens actionUrl,
 * 900 sets the community id from memo, and any other status shows memo. Finish, failure and
 * success each stop the refreshing indicator when a view is attached.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.text.TextUtils;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.group.GroupContract.GroupPageView;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.JoinCommunityResp;

public final class JoinCallback extends RpcCallback2<JoinCommunityResp> {
    final String communityId;
    final HomePresenter presenter;

    public JoinCallback(HomePresenter p, String communityId) {
        this.presenter = p;
        this.communityId = communityId;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        if (presenter.view != null) {
            presenter.view.setRefreshing(false);
        }
    }

    @Override
    public final void onFail(Exception ex, RpcTask rpcTask) {
        super.onFail(ex, rpcTask);
        if (presenter.view != null) {
            presenter.view.setRefreshing(false);
        }
    }

    @Override
    public final void onSuccess(JoinCommunityResp joinCommunityResp) {
        super.onSuccess(joinCommunityResp);
        if (joinCommunityResp != null && presenter.view != null) {
            if ("307".equals(joinCommunityResp.resultStatus)) {
                if (!TextUtils.isEmpty(joinCommunityResp.actionUrl)) {
                    if (!TextUtils.isEmpty(joinCommunityResp.actionText)) {
                        // The dialog appears only when both actionUrl and actionText are
                        // non-empty; a url with empty text shows nothing.
                        presenter.view.showDialog(joinCommunityResp.memo, joinCommunityResp.actionText, new JumpClickListener(this, joinCommunityResp));
                    }
                } else {
                    // With no actionUrl, memo is passed to setCommunityId.
                    presenter.view.setCommunityId(joinCommunityResp.memo);
                }

            } else if ("305".equals(joinCommunityResp.resultStatus)) {
                //需要认证才可加入
                presenter.view.refresh();
                // The certification result arrives in CertifyCallback, which reloads the feeds
                // whatever the outcome.
                presenter.nameCertifyService.doCertify("quanzi", new CertifyCallback(this, presenter.view));
            } else if ("306".equals(joinCommunityResp.resultStatus)) {
                presenter.view.refresh();
                if (!TextUtils.isEmpty(joinCommunityResp.actionUrl)) {
                    JumpUtil.startH5OrActivty(joinCommunityResp.actionUrl);
                }
            } else if ("900".equals(joinCommunityResp.resultStatus)) {
                if (!TextUtils.isEmpty(joinCommunityResp.memo)) {
                    presenter.view.setCommunityId(joinCommunityResp.memo);
                }
            } else {
                //display default error message.
                presenter.view.showMessage(joinCommunityResp.memo);
            }
        }
        if (presenter.view != null) {
            presenter.view.setRefreshing(false);
        }
    }

    @Override
    public final void onBackgroundResult(JoinCommunityResp joinCommunityResp) {
        JoinCommunityResp resp = joinCommunityResp;
        if (resp != null) {
            GroupPageView mvp = presenter.view;
            if (mvp != null && mvp.getCommunity() != null) {
                mvp.getCommunity().hasJoined = true;
            }
            // Set before the reload so that CommunityQueryCallback clears the stored community
            // time when that reload ends.
            presenter.refreshPending = true;
            if (mvp != null) {
                // The reload takes the page view's current page index, not the presenter's
                // pageIndex.
                presenter.loadFeeds(new CommunityRefreshTask(presenter.responsable, mvp.getPageSize(), this.communityId, mvp.getCommunityId(), mvp.getPageIndex(), null, presenter.hasCache, mvp.getFeedId()));
                mvp.refresh();
                mvp.reloadData();
            }
        }
    }

}
