/*
 * Updates the locally cached list of joined communities from a freshly loaded community response,
 * copying its title and logo into the matching cached entry. It reads launchType and homePresenter
 * from the host activity. Any failure is caught and logged, so a cache problem cannot escape the
 * runnable. The cache is rewritten by removing the stored entry before storing the updated
 * response under the same key.
 */
package com.alipay.mobile.group.view.activity;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

import java.util.ArrayList;
import java.util.List;

final class JoinedCacheUpdateRunnable implements Runnable {
    final GroupHomeActivity activity;
    final QueryCommunityResp communityResp;

    JoinedCacheUpdateRunnable(GroupHomeActivity groupHomeActivity, QueryCommunityResp queryCommunityResp) {
        this.activity = groupHomeActivity;
        this.communityResp = queryCommunityResp;
    }

    @Override
    public final void run() {
        try {
            // Nothing is done when launchType is 2.
            if (this.activity.launchType != 2) {
                QueryMyCommunitiesResp myCommunities = GroupUtil.loadJoinedCommunities("cache_key_Joinedlist");
                if (myCommunities != null) {
                    // The entries are gathered into a new ArrayList, which is assigned back to the
                    // response before it is cached again.
                    List myComunities = new ArrayList(myCommunities.communities);
                    for (Community community : (List<Community>) myComunities) {
                        if (community != null && community.communityId != null && community.communityId.equals(this.communityResp.baseInfo.communityId)) {
                            community.title = this.communityResp.baseInfo.title;
                            community.logoUrl = this.communityResp.baseInfo.logoUrl;
                            myCommunities.communities = myComunities;
                            GroupUtil.removeCachedCommunities("cache_key_Joinedlist");
                            GroupUtil.cacheJoinedCommunities(myCommunities, "cache_key_Joinedlist");
                            GroupUtil.refreshCommunityCache(this.activity.homePresenter.getDiskLruCache(), this.activity.homePresenter.getIoExecutor());
                            // Only the first entry whose communityId matches is updated; any later
                            // duplicates keep their old title and logo.
                            break;
                        }
                    }
                    // Runs whenever a cached list exists, whether or not a matching entry was
                    // found.
                    GroupUtil.clearCommunityTime();
                }
            }
        } catch (Throwable th) {
            LogCatUtil.error("GroupHomeActivity", th);
        }
    }
}
