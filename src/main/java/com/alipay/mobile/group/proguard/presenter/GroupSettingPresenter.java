/*
 * Drives the group settings screen: leaving a community and changing the user's nickname in it.
 * Each public method starts an RPC whose outcome reaches a static nested callback that holds the
 * presenter and the original request. That callback tells the view and then hands cache upkeep to
 * a Runnable on the presenter's IO executor. Leaving drops the community's cached info, its box
 * and its row in the cached joined list, while a nickname change rewrites the nickname inside the
 * cached community info. The callbacks read presenter.view and presenter.responsable when the
 * answer arrives, not when the request was sent.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.app.Activity;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.group.proguard.community.EditNickNameCallback;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.community.CommunityMemberRequests;
import com.alipay.mobile.group.proguard.community.GroupBoxManager;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.req.EditNickNameReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ExitCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.EditNickNameResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ExitCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupSettingPresenter extends BasePresenter2<com.alipay.mobile.group.proguard.memberview.ExitCommunityCallback> {
    /**
     * Request helper created once per presenter; editNickName uses its runnable, its processor and
     * the model-bound EditNickNameCallback, while exitCommunity calls a static method of the same
     * class.
     */
    public final CommunityMemberRequests model;

    public GroupSettingPresenter(com.alipay.mobile.group.proguard.memberview.ExitCommunityCallback groupSettingView, ActivityResponsable activityResponsable, GroupApp groupApp) {
        super(groupSettingView, activityResponsable, groupApp);
        this.view = groupSettingView;
        this.model = new CommunityMemberRequests();
    }

    /** Leaves the community; the answer reaches ExitCommunityCallback. */
    public final void exitCommunity(ExitCommunityReq req) {
        // The callback keeps req so that onSuccess knows which communityId to purge from the
        // caches and from the joined list.
        CommunityMemberRequests.exitCommunity2(responsable, req, new ExitCommunityCallback(this, req));
    }

    /** Sets the user's nickname in the community; the answer reaches NickNameCallback. */
    public final void editNickName(EditNickNameReq req) {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        // The runnable is created from the model instance (model.new), so it is bound to this
        // presenter's model; the result passes through editNickNameProcessor and
        // EditNickNameCallback before NickNameCallback sees it with the original req.
        RpcRunner.runWithProcessor(config, model.new EditNickNameRunnable((byte) 0),
                new EditNickNameCallback(model, responsable, new NickNameCallback(this, req)), model.editNickNameProcessor, req);
    }

    /**
     * Receives the outcome of the exit RPC; onCancel adds nothing beyond the base class.
     */
    public static final class ExitCommunityCallback extends RpcCallback2 {
        final GroupSettingPresenter presenter;
        final ExitCommunityReq req;

        public ExitCommunityCallback(GroupSettingPresenter presenter, ExitCommunityReq req) {
            this.presenter = presenter;
            this.req = req;
        }

        //退出群组成功，更新本地缓存
        @Override
        public final void onSuccess(Object obj) {
            // The view is told first, before any cache work, so it has already reacted if a later
            // step throws.
            this.presenter.view.onExitFailed();
            // The enrolled-groups broadcast needs an Activity; if responsable is some other
            // ActivityResponsable, no broadcast is sent.
            if (this.presenter.responsable instanceof Activity) {
                GroupUtil.sendEnrolledGroupsChanged((Activity) this.presenter.responsable, null, this.req.communityId);
            }
            // Drops the cached community info at once on the callback's thread, keyed by
            // communityId in the community-info namespace.
            this.presenter.getDiskLruCache().remove(this.req.communityId, "disk_lru_cache_key_community_info");
            if (this.req != null) {
                // Rewriting the joined list reads and writes the cache, so it runs on the IO
                // executor rather than on the callback's thread.
                this.presenter.getIoExecutor().execute(new ExitCacheTask(this));
            }
        }

        //退出群组失败，页面提示
        @Override
        public final void onFail(Object obj) {
            // The failed response is cast to ExitCommunityResp, and the base onFail handles it
            // before the view receives it.
            ExitCommunityResp exitCommunityResp = (ExitCommunityResp) obj;
            super.onFail(exitCommunityResp);
            this.presenter.view.onExitCommunityResult(exitCommunityResp);
        }

        @Override
        public final void onCancel() {
            super.onCancel();
        }

        /**
         * Removes the community that was left from GroupBoxManager and from the locally cached
         * joined list.
         */
        static final class ExitCacheTask implements Runnable {
			final ExitCommunityCallback callback;

			ExitCacheTask(ExitCommunityCallback exitCommunityCallback) {
				this.callback = exitCommunityCallback;
			}

			@Override
			public final void run() {
				try {
					// The box is removed before the list is loaded, so it goes even when no cached
					// joined list exists.
					GroupBoxManager.getInstance().removeBox(this.callback.req.communityId);
					QueryMyCommunitiesResp loadJoinedCommunities = GroupUtil.loadJoinedCommunities("cache_key_Joinedlist");
					if (loadJoinedCommunities != null) {
						// Works on a copy of the cached list and assigns it back only after a
						// match is removed; removing from arrayList during iteration is harmless
						// here because the loop returns straight after, with no further next()
						// call.
						List arrayList = new ArrayList(loadJoinedCommunities.communities);
						Iterator it = arrayList.iterator();
						while (it.hasNext()) {
							Community community = (Community) it.next();
							// Only the first entry whose communityId equals the request's is
							// removed, and null entries or null ids are skipped. Example: ids [A,
							// B, A] leaving A become [B, A].
							if (community != null && community.communityId != null && community.communityId.equals(callback.req.communityId)) {
								arrayList.remove(community);
								loadJoinedCommunities.communities = arrayList;
								// The old entry is removed before the new list is written under
								// the same key. When nothing matches, none of these cache calls
								// run and the stored list is unchanged.
								GroupUtil.removeCachedCommunities("cache_key_Joinedlist");
								GroupUtil.cacheJoinedCommunities(loadJoinedCommunities, "cache_key_Joinedlist");
								GroupUtil.clearCommunityTime();
								return;
							}
						}
					}
				} catch (Throwable th) {
					// Any failure in box removal or cache I/O is logged and swallowed, because
					// this task runs on the executor with no caller to report to.
					LogCatLog.e("GroupSettingPresenter", th);
				}
			}
		}
    }

    /**
     * Receives the nickname RPC outcome; req carries the new nickName and the communityId used for
     * the view and the cache update.
     */
    public static final class NickNameCallback extends RpcCallback2 {
        final GroupSettingPresenter presenter;
        final EditNickNameReq req;

        public NickNameCallback(GroupSettingPresenter presenter, EditNickNameReq req) {
            this.presenter = presenter;
            this.req = req;
        }

		//修改昵称成功，更新页面并更新缓存
        @Override
        public final void onSuccess(Object resp) {
            // The view gets the nickname from the request, not from the response, which is not
            // read here.
            this.presenter.view.onExitRequested(this.req.nickName);
            this.presenter.getIoExecutor().execute(new NickNameCacheTask(this));
        }

		//修改昵称失败，页面提示
        @Override
        public final void onFail(Object resp) {
            EditNickNameResp editNickNameResp = (EditNickNameResp) resp;
            super.onFail(editNickNameResp);
            // Passes the server's memo to the view; onException below passes null instead, so the
            // view must accept a null memo.
            this.presenter.view.onExitFinished(editNickNameResp.memo);
        }

		//修改昵称接口异常，页面提示
        @Override
        public final void onException(Exception exception, RpcTask rpcTask) {
            super.onException(exception, rpcTask);
            this.presenter.view.onExitFinished(null);
        }

        @Override
        public final void onCancel() {
            super.onCancel();
        }

        static final class NickNameCacheTask implements Runnable {
            final NickNameCallback callback;

            NickNameCacheTask(NickNameCallback nickNameCallback) {
                this.callback = nickNameCallback;
            }

			@Override
			public final void run() {
				GroupSettingPresenter presenter = this.callback.presenter;
				String communityId = this.callback.req.communityId;
				// The cache is read under the same communityId and namespace that
				// ExitCommunityCallback removes. When there is no cached entry, nothing is
				// written.
				QueryCommunityResp queryCommunityResp = presenter.getDiskLruCache().get(communityId, "disk_lru_cache_key_community_info", QueryCommunityResp.class);
				if (queryCommunityResp != null) {
					queryCommunityResp.nickName = this.callback.req.nickName;
					// Clears the memoised serialized size after changing nickName, so that a size
					// computed for the old value is not reused when the object is written back.
					queryCommunityResp.invalidCachedSerializedSize();
					this.callback.presenter.getDiskLruCache().put(this.callback.req.communityId, "disk_lru_cache_key_community_info", QueryCommunityResp.class, queryCommunityResp);
				}
			}
		}
    }
}
