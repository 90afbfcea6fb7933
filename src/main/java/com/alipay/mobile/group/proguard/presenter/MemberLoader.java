/*
 * Presenter for a community's member list that pages through the server with CommunityMembersRpc
 * and also reads and writes a per-community disk cache. pageNum is shared state: loadMembers sends
 * it, and a successful response that is not the last page moves it forward, so calls for one
 * community must follow one another. Server results, cache hits and failures all go to view2,
 * which detachView clears so later results are dropped. Cache reads run on the IO executor and are
 * posted back to the main thread; cache writes go through MemberCacheRunnable.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.community.CommunityMembersRpc;
import com.alipay.mobile.group.proguard.memberview.CommunityMembersCallback;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryCommunityMembersReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityMembersResp;

public final class MemberLoader extends BasePresenter2<CommunityMembersCallback> {
    private CommunityMembersRpc repo = new CommunityMembersRpc();
    CommunityMembersCallback view2;
    /**
     * Next page to request, starting at 1; only loadMembers and its success callback change it.
     */
    int pageNum = 1;

    public MemberLoader(CommunityMembersCallback view, ActivityResponsable responsable, GroupApp app) {
        super(view, responsable, app);
        this.view2 = view;
    }

    /**
     * Pass null to restart at page 1 without a version. Pass the previous response to send its
     * version with the current pageNum, so it should come from the same community's last page.
     */
    public final void loadMembers(String communityId, QueryCommunityMembersResp version, boolean cache) {
        QueryCommunityMembersReq req = new QueryCommunityMembersReq();
        req.communityId = communityId;
        // A previous response continues paging; without one the list restarts at page 1
        if (version != null) {
            req.version = version.version;
        } else {
            this.pageNum = 1;
        }
        req.pageNum = this.pageNum;
        req.cache = cache;
        this.repo.fetchMembers(this.responsable, req, new RpcCallback2<QueryCommunityMembersResp>() {
            private MemberLoader loader = MemberLoader.this;

            @Override
            public final void onSuccess(QueryCommunityMembersResp members) {
                QueryCommunityMembersResp membersResp = members;
                if (membersResp != null) {
                    // When end is set pageNum stays put, so another call asks for the same page
                    // again. Otherwise currentPageNum 2 makes pageNum 3. currentPageNum is unboxed
                    // here, so it must be present whenever end is false.
                    if (!membersResp.end) {
                        this.loader.pageNum = membersResp.currentPageNum.intValue() + 1;
                    }
                    if (this.loader.view2 != null) {
                        this.loader.view2.onMembersLoaded(membersResp);
                    }
                }
            }

            @Override
            public final void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                if (this.loader.view2 != null) {
                    this.loader.view2.onMembersFailed();
                }
            }

            @Override
            public final void onFail(QueryCommunityMembersResp queryCommunityMembersResp) {
                super.onFail(queryCommunityMembersResp);
                if (this.loader.view2 != null) {
                    this.loader.view2.onMembersFailed();
                }
            }
        });
    }

    @Override
    public final void detachView() {
        super.detachView();
        // Cleared after the base detach; every view2 use in this class checks for null first.
        this.view2 = null;
    }

    /** Shows the members stored for the community, if any, before the server answers. */
    public final void getMemberListFromCache(final String communityId) {
        // Created on the calling thread but bound to the main looper, so the view update runs on
        // the UI thread whichever thread calls this method.
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the IO executor and reads the same community id and key pair that
                // MemberCacheRunnable writes.
                final QueryCommunityMembersResp cached = getDiskLruCache().getObject(communityId, "cache_key_member_list", QueryCommunityMembersResp.class);
                // A miss posts nothing, so the view hears nothing until the server answers.
                if (cached != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread when the post runs, so a view detached in
                            // the meantime is skipped.
                            if (view2 != null) {
                                view2.onMembersLoaded(cached);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Stores the first page of members for the next visit. */
    public final void insertMemberListInCache(String communityId, QueryCommunityMembersResp resp) {
        // Returns at once; the write happens later on the IO executor and its outcome is only
        // logged.
        getIoExecutor().execute(new MemberCacheRunnable(this, communityId, resp));
    }
}
