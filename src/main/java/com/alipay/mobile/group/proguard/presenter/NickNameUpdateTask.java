/*
 * Applies a nickname change to a cached community response. It sets resp.nickName, then rewrites
 * infoArea.name in each feed's template JSON whose infoArea.id equals infoAreaId. The result is
 * stored to disk under communityId and passed to applyCommunityInfo, which updates hasCache and
 * hasMore and posts the view transform. A failed cache write is logged, and the presenter is still
 * updated.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;

import org.json.JSONException;
import org.json.JSONObject;

public final class NickNameUpdateTask implements Runnable {
    final String nickName, infoAreaId, communityId;
    final QueryCommunityResp resp;
    final HomePresenter presenter;

    public NickNameUpdateTask(HomePresenter p, QueryCommunityResp resp, String nickName, String infoAreaId, String communityId) {
        this.presenter = p;
        this.resp = resp;
        this.nickName = nickName;
        this.infoAreaId = infoAreaId;
        this.communityId = communityId;
    }

    public final void run() {
        resp.nickName = nickName;
        // resp.feeds must be non-null, as the loop reads it directly.
        for (Feed feed : resp.feeds) {
            try {
                // A feed whose tempData does not parse, or lacks infoArea or its id, throws
                // JSONException; that feed is logged and skipped while the rest are still
                // processed.
                JSONObject jsonobj = new JSONObject(feed.tempData);
                JSONObject infoAreaJSON = jsonobj.getJSONObject("infoArea");
                String areaId = infoAreaJSON.getString("id");
                if (infoAreaJSON == null || !TextUtils.equals(areaId, infoAreaId)) {
                    continue;
                }
                // If setNestedValue returns null the feed is left unchanged.
                JSONObject tempData = GroupUtil.setNestedValue(jsonobj, new String[]{"infoArea", "name"}, nickName);
                if (tempData != null) {
                    feed.tempData = tempData.toString();
                    feed.invalidCachedSerializedSize();
                }
            } catch (JSONException e) {
                LogCatLog.e("HomePresenter", e);
            }
        }
        resp.invalidCachedSerializedSize();
        try {
            presenter.getDiskLruCache().putObject(communityId, "disk_lru_cache_key_community_info", resp.getClass(), resp);
        } catch (Throwable e) {
            LogCatLog.e("HomePresenter", e);
        }
        presenter.applyCommunityInfo(resp);
    }
}
