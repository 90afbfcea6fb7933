/*
 * Cleans up local state after the user has left a community. It removes the community's box entry,
 * drops the community from the cached joined list, clears its disk cache entry and sends a local
 * broadcast. The community id comes from the click listener reached through the callback, and the
 * disk cache from the activity's presenter. An exception at any step skips the steps after it and
 * is only logged.
 */
package com.alipay.mobile.group.view.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.group.proguard.community.GroupBoxManager;
import com.alipay.mobile.group.proguard.presenter.HomePresenter;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LeaveCleanupRunnable implements Runnable {
    final LeaveCommunityCallback callback;

    LeaveCleanupRunnable(LeaveCommunityCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            GroupBoxManager.getInstance().removeBox(this.callback.clickListener.communityId);
            QueryMyCommunitiesResp cache = GroupUtil.loadJoinedCommunities("cache_key_Joinedlist");
            if (cache != null) {
                List myComunities = new ArrayList(cache.communities);
                Iterator it = myComunities.iterator();
                while (it.hasNext()) {
                    Community item = (Community) it.next();
                    if (item != null && item.communityId != null && item.communityId.equals(this.callback.clickListener.communityId)) {
                        // Removing during iterator traversal is followed at once by break, so the
                        // iterator is never advanced after the list changed; only the first match
                        // is removed.
                        myComunities.remove(item);
                        cache.communities = myComunities;
                        // The stored list is removed and then stored again with the shortened
                        // response under the same key.
                        GroupUtil.removeCachedCommunities("cache_key_Joinedlist");
                        GroupUtil.cacheJoinedCommunities(cache, "cache_key_Joinedlist");
                        GroupUtil.clearCommunityTime();
                        break;
                    }
                }
            }
            // This runs even when no cached list was found or no entry matched.
            HomePresenter.clearCommunityCache(this.callback.clickListener.activity.homePresenter.getDiskLruCache(), this.callback.clickListener.communityId);
            // Receivers get the id of the community that was left, under group_community_id.
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(new Intent("GROUPUPDATE_groupUpdateNotify").putExtra("group_community_id", this.callback.clickListener.communityId));
        } catch (Throwable e) {
            LogCatLog.e("GroupHomeActivity", e);
        }
    }
}
