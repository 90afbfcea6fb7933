/*
 * Runs after the user joins a community. It marks the friend tab with a welcome point and adds a
 * "joined" message box for that community. Unless the activity's launchType is 2, it also puts the
 * community first in the cached joined list. Every step is inside one try, so the first exception
 * is logged and the steps after it are skipped.
 */
package com.alipay.mobile.group.view.activity;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.group.proguard.community.FriendTabUpdater;
import com.alipay.mobile.group.proguard.community.GroupBoxManager;
import com.alipay.mobile.group.GroupResources.StringRes2;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

import java.util.ArrayList;
import java.util.List;

final class CommunityJoinedRunnable implements Runnable {
    final /* synthetic */ QueryCommunityResp r;
    final /* synthetic */ GroupHomeActivity act;

    CommunityJoinedRunnable(final GroupHomeActivity groupHomeActivity, final QueryCommunityResp queryCommunityResp) {
	this.act = groupHomeActivity;
	this.r = queryCommunityResp;
    }

    @Override
    public final void run() {
	try {
	    // The tab text is the welcome string followed directly by the community title; a null
	    // title is appended as the text "null" by string concatenation.
	    FriendTabUpdater.getInstance().updateTabStatus(this.act.getString(StringRes2.life_group_for_friendTab), "20000943group", this.act.getString(StringRes2.friend_tab_welcome) + this.r.baseInfo.title, 1, "point");
	    GroupBoxManager.getInstance().addCommunityBox(this.r, false, 1, this.act.getString(StringRes2.groupbox_joined_msg), true);
	    if (this.act.launchType != 2) {
		QueryMyCommunitiesResp queryMyCommunitiesResp = GroupUtil.loadJoinedCommunities("cache_key_Joinedlist");
		if (queryMyCommunitiesResp != null) {
		    // The cached list is copied so it can be changed before being stored back; a null
		    // communities list makes this constructor throw, which the catch below logs.
		    List<Community> listCom = new ArrayList<Community>(queryMyCommunitiesResp.communities);
		    boolean addExist = false;
		    for (Community community : listCom) {
			if (community != null && community.communityId != null) {
			    // addExist is reassigned for each non-null entry, but the loop stops at the first
			    // match, so after the loop it is true only when some cached id equals the joined
			    // id; for cached ids [a, b] and joined id b it ends true, for joined id c it ends
			    // false.
			    addExist = community.communityId.equals(this.r.baseInfo.communityId);
			    if (addExist) {
				break;
			    }
			}
		    }
		    // Put the joined community first in the cached list unless it is there already
		    if (!addExist) {
			listCom.add(0, this.r.baseInfo);
			queryMyCommunitiesResp.communities = listCom;
			// The old entry under the key is removed before the updated response is cached under
			// the same key, and the stored community time is then cleared.
			GroupUtil.removeCachedCommunities("cache_key_Joinedlist");
			GroupUtil.cacheJoinedCommunities(queryMyCommunitiesResp, "cache_key_Joinedlist");
			GroupUtil.clearCommunityTime();
		    }
		}
	    }
	} catch (Throwable th) {
	    LogCatLog.e("GroupHomeActivity", th);
	}
    }
}
