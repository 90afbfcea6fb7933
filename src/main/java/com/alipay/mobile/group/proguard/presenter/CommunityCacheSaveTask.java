/*
 * Saves a community response to disk under the record key that readCachedVersion reads. The cache
 * key is the response's community id, or the refresh task's title when baseInfo is null.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;

final class CommunityCacheSaveTask implements Runnable {
    final QueryCommunityResp resp;
    final CommunityQueryCallback callback;

    CommunityCacheSaveTask(CommunityQueryCallback cb, QueryCommunityResp resp) {
        this.callback = cb;
        this.resp = resp;
    }

    @Override
    public final void run() {
        callback.presenter.getDiskLruCache().putObject(resp.baseInfo == null ? callback.refreshTask.title : resp.baseInfo.communityId, "disk_lru_cache_key_community_info", resp.getClass(), resp);
    }

}
