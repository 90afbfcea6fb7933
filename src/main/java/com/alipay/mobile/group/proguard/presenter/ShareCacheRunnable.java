/*
 * Writes a joined-communities response to the cache when run, for use on an executor, then logs a
 * debug line. The body matches JoinedCacheRunnable, but the class holds a ShareToGroupsPresenter
 * instead of a loader.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.group.proguard.community.JoinedCommunitiesRpc;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

public final class ShareCacheRunnable implements Runnable {
    /**
     * Kept but never read by run().
     */
    final ShareToGroupsPresenter presenter;
    final QueryMyCommunitiesResp resp;

    public ShareCacheRunnable(ShareToGroupsPresenter shareToGroupsPresenter, QueryMyCommunitiesResp queryMyCommunitiesResp) {
        this.presenter = shareToGroupsPresenter;
        this.resp = queryMyCommunitiesResp;
    }

    @Override
    public final void run() {
        JoinedCommunitiesRpc.saveToCache(this.resp);
        // Logged once saveToCache returns; no result of the save is checked.
        LogCatUtil.debug("MyjoinedListPresenter", "Save to cache success");
    }
}
