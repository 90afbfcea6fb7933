/*
 * Presenter that loads the communities the user has joined, either from the server through
 * JoinedCommunitiesRpc or from its cache, and reports to a MyCommunitiesCallback.
 * loadMyCommunities builds the request, filling in the logged-in user when ids are missing. The
 * server path reports success with the flag false and failure as onRefreshFinished(false);
 * loadCachedMyCommunities uses true on both paths. detachView clears view3, after which the server
 * callbacks skip the view.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.community.JoinedCommunitiesRpc;
import com.alipay.mobile.group.proguard.memberview.MyCommunitiesCallback;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryMyCommunitiesReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

public final class JoinedListLoader extends BasePresenter2<MyCommunitiesCallback> {
    private final JoinedCommunitiesRpc repo = new JoinedCommunitiesRpc();
    MyCommunitiesCallback view3;

    public JoinedListLoader(MyCommunitiesCallback view, ActivityResponsable responsable, GroupApp app) {
        super(view, responsable, app);
        this.view3 = view;
    }

    /**
     * If either argument is null, both ids come from the logged-in user, so a caller cannot supply
     * just one. With no logged-in user the method returns before any request, and no callback
     * fires.
     */
    public final void loadMyCommunities(String userId, String logonId, String sceneCode, boolean cache) {
        QueryMyCommunitiesReq req = new QueryMyCommunitiesReq();
        if (userId == null || logonId == null) {
            UserInfo loginedUserInfo = BaseHelperUtil.obtainUserInfo();
            if (loginedUserInfo == null) {
                return;
            }
            req.logonId = loginedUserInfo.getLogonId();
            req.userId = loginedUserInfo.getUserId();
        } else {
            req.userId = userId;
            req.logonId = logonId;
        }
        // The cache flag goes into the server request itself and is separate from
        // loadCachedMyCommunities.
        req.sceneCode = sceneCode;
        req.cache = cache;
        this.repo.fetchJoinedCommunities(this.responsable, req, new RpcCallback2<QueryMyCommunitiesResp>() {
            private JoinedListLoader loader = JoinedListLoader.this;

            @Override
            public final void onSuccess(QueryMyCommunitiesResp result) {
                QueryMyCommunitiesResp resp = result;
                // A null success result neither stamps the community time nor reaches the view,
                // and no refresh-finished call is made for it.
                if (resp != null) {
                    GroupUtil.saveCommunityTime();
                    // Read when the response arrives, so a view detached while the request was in
                    // flight gets nothing.
                    MyCommunitiesCallback view = this.loader.view3;
                    if (view != null) {
                        view.onMyCommunitiesLoaded(resp, false);
                    }
                }
            }

            @Override
            public final void onFail(QueryMyCommunitiesResp queryMyCommunitiesResp) {
                // The base handling runs first, then the view, if still attached, is told the
                // refresh ended, with false matching the false passed on success.
                super.onFail(queryMyCommunitiesResp);
                if (this.loader.view3 != null) {
                    this.loader.view3.onRefreshFinished(false);
                }
            }
        });
    }

    @Override
    public final void detachView() {
        super.detachView();
        // Cleared after the base detach so the server callbacks above see null and stop updating a
        // view that is gone.
        this.view3 = null;
    }

    /**
     * Reports cached data with true, and a cache failure as onRefreshFinished(true), mirroring the
     * server path's false.
     */
    public final void loadCachedMyCommunities() {
        JoinedCommunitiesRpc.loadFromCache(new RpcCallback2<QueryMyCommunitiesResp>() {
            private JoinedListLoader loader = JoinedListLoader.this;

            @Override
            public final void onSuccess(QueryMyCommunitiesResp result) {
                this.loader.view3.onMyCommunitiesLoaded(result, true);
            }

            @Override
            public final void onFail(QueryMyCommunitiesResp queryMyCommunitiesResp) {
                super.onFail(queryMyCommunitiesResp);
                this.loader.view3.onRefreshFinished(true);
            }
        });
    }
}
