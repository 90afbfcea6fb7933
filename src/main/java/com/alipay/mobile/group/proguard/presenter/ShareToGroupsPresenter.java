/*
 * Loads the user's joined communities for the share-to-groups screen and reports them to a
 * MyCommunitiesCallback. The constructor takes an IO executor from the framework's
 * TaskScheduleService and builds a disk cache, both kept in public fields. loadMyCommunities
 * builds the request, filling in the logged-in user when an id is missing, and calls the server
 * only if both the host and the view are set. Success is reported with false and failure as
 * onRefreshFinished(false).
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.proguard.community.JoinedCommunitiesRpc;
import com.alipay.mobile.group.proguard.memberview.MyCommunitiesCallback;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryMyCommunitiesReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShareToGroupsPresenter {
    public JoinedCommunitiesRpc repo = new JoinedCommunitiesRpc();
    public ActivityResponsable responsable;
    public MyCommunitiesCallback view;
    public DiskLruCacheService cache;
    public ThreadPoolExecutor executor;

    public ShareToGroupsPresenter(MyCommunitiesCallback iGroupMyJoinedView, ActivityResponsable activityResponsable) {
        this.view = iGroupMyJoinedView;
        this.responsable = activityResponsable;
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        // Looks up the scheduler service by its interface name and asks it for an IO-type
        // executor.
        this.executor = ((TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.IO);
        // Built on the application context, so the cache does not depend on the activity host.
        this.cache = new DiskLruCacheService(microApplicationContext.getApplicationContext());
    }

    public final void loadMyCommunities(String userId, String logonId, String sceneCode, boolean cache) {
        QueryMyCommunitiesReq req = new QueryMyCommunitiesReq();
        // If either id is null, both come from the logged-in user's info.
        if (userId == null || logonId == null) {
            UserInfo loginedUserInfo = BaseHelperUtil.obtainUserInfo();
            req.logonId = loginedUserInfo.getLogonId();
            req.userId = loginedUserInfo.getUserId();
        } else {
            req.userId = userId;
            req.logonId = logonId;
        }
        req.sceneCode = sceneCode;
        req.cache = cache;
        // Checked after the request is built, so a missing host or view only logs an error and
        // sends nothing.
        if (this.responsable == null || this.view == null) {
            LogCatUtil.error("ShareToGroupsPresenter.class", "mActivityResponsable or mIGroupMyJoinedView is null");
            return;
        }
        this.repo.fetchJoinedCommunities(this.responsable, req, new RpcCallback2<QueryMyCommunitiesResp>() {
            @Override
            public final void onSuccess(QueryMyCommunitiesResp object) {
                QueryMyCommunitiesResp result = object;
                // A null result is ignored, with no onRefreshFinished call.
                if (result != null) {
                    GroupUtil.saveCommunityTime();
                    ShareToGroupsPresenter.this.view.onMyCommunitiesLoaded(result, false);
                }
            }

            @Override
            public final void onFail(QueryMyCommunitiesResp object) {
                super.onFail(object);
                // view is read at callback time with no null check, so it must still be set when
                // the response arrives.
                ShareToGroupsPresenter.this.view.onRefreshFinished(false);
            }
        });
    }
}
