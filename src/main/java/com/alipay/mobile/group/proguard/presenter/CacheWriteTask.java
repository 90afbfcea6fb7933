/*
 * Writes a community query result to the disk cache under the callback's community id, then marks
 * the presenter as having cache. The class key comes from the raw response, while the stored
 * object is the transformed one.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;

final class CacheWriteTask implements Runnable {
    final QueryCommunityResp resp;
    final QueryCommunityResp resp1;
    final FeedQueryCallback callback;
    CacheWriteTask(FeedQueryCallback cb, QueryCommunityResp r, QueryCommunityResp r1) {
        callback = cb;
        resp = r;
        resp1 = r1;
    }
    @Override
    public final void run() {
        callback.presenter.getDiskLruCache().putObject(callback.communityId, "disk_lru_cache_key_community_info", resp.getClass(), resp1);
        callback.presenter.hasCache = true;
    }

}
