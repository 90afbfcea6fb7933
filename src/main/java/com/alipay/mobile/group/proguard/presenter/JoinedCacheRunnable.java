/*
 * Writes a joined-communities response to the cache when run, so it can be handed to an executor
 * to do the save off the calling thread, then logs a debug line.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.group.proguard.community.JoinedCommunitiesRpc;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

public final class JoinedCacheRunnable implements Runnable {
    /**
     * Stored but never read by run(); the save goes through the static
     * JoinedCommunitiesRpc.saveToCache.
     */
    final JoinedListLoader loader;
    final QueryMyCommunitiesResp resp;

    public JoinedCacheRunnable(JoinedListLoader joinedListLoader, QueryMyCommunitiesResp queryMyCommunitiesResp) {
        this.loader = joinedListLoader;
        this.resp = queryMyCommunitiesResp;
    }

    @Override
    public final void run() {
        JoinedCommunitiesRpc.saveToCache(this.resp);
        // Logged once saveToCache returns; no result of the save is checked.
        LogCatUtil.debug("MyjoinedListPresenter", "Save to cache success");
    }
}
