/*
 * Delivers wall updates: a synced event, wall info from a load or a refresh, and the response to
 * an action taken on the wall.
 */
package com.alipay.mobile.group.proguard.memberview;

import com.alipay.mobilecommunity.common.service.rpc.model.SyncWallEvent;
import com.alipay.mobilecommunity.common.service.rpc.resp.ActionOnWallResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryWallInfoResp;

public interface WallCallback extends GroupCallback {
    void onWallSynced(SyncWallEvent event);
    /**
     * Load and refresh deliver the same response type; only the method called tells them apart.
     */
    void onWallInfoLoaded(QueryWallInfoResp resp);
    void onWallInfoRefreshed(QueryWallInfoResp resp);
    void onWallActionResult(ActionOnWallResp resp);
}
