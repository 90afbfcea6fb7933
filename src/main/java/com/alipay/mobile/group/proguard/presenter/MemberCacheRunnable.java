/*
 * Saves one community's member list response to the disk cache when run, so MemberLoader can give
 * it to an IO executor and keep the write off the caller's thread. Success is logged; failure is
 * silent.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityMembersResp;

public final class MemberCacheRunnable implements Runnable {
    /**
     * Used only for its disk cache.
     */
    final MemberLoader loader;
    final String communityId;
    final QueryCommunityMembersResp resp;

    public MemberCacheRunnable(MemberLoader memberLoader, String communityId, QueryCommunityMembersResp queryCommunityMembersResp) {
        this.loader = memberLoader;
        this.communityId = communityId;
        this.resp = queryCommunityMembersResp;
    }

    @Override
    public final void run() {
        DiskLruCacheService diskLruCache = this.loader.getDiskLruCache();
        String communityId = this.communityId;
        QueryCommunityMembersResp queryCommunityMembersResp = this.resp;
        diskLruCache.containsKey("cache_key_member_list");
        // Stores under the community id and the fixed key, the same pair getMemberListFromCache
        // reads, so each community keeps its own list; the returned boolean only decides whether
        // success is logged.
        boolean saved = diskLruCache.putObject(communityId, "cache_key_member_list", QueryCommunityMembersResp.class, queryCommunityMembersResp);
        if (saved) {
            LogCatUtil.debug("MemberListPresenter", "Save to cache success");
        }
    }
}
