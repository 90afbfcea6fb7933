/*
 * Applies one command sync message to local state on the cache worker thread. It acts only when
 * the message's user id matches the cache config's user id. It then parses msgData through
 * SyncDataProcessor, updates the whitelist host cache item, the stored blacklist and the preload
 * key-values, and builds a "^name=true" summary of which parts were present. On success it
 * acknowledges the message to the sync service and logs the summary; unlike ReceiveRunnable it
 * ignores loginParam.
 */
package com.alipay.mobile.scan.sync;

import android.text.TextUtils;

import com.alipay.android.phone.scan.bizcache.BizCacheConfig;
import com.alipay.android.phone.scan.bizcache.BizCacheManager;
import com.alipay.android.phone.scan.bizcache.db.CacheItem;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CmdReceiveRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SyncMessage        syncMessage;
    final CmdReceiveCallback callback;

    CmdReceiveRunnable(CmdReceiveCallback callback, SyncMessage syncMessage) {
        this.callback = callback;
        this.syncMessage = syncMessage;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The helper is checked again because close() may have cleared it between scheduling and
        // running.
        if (callback.syncManager.bizCacheHelper == null) {
            return;
        }
        BizCacheManager cacheManager = callback.syncManager.bizCacheHelper.getCacheManager();
        // Starts true so that a message without a whitelist still counts as a success; only
        // addCaches can make it false.
        boolean succ = true;
        if (cacheManager != null) {
            BizCacheConfig config = cacheManager.getCacheConfig();
            // Messages for another user are dropped with no acknowledgment and no log event.
            if (TextUtils.equals(syncMessage.userId, config.userId)) {
                SyncConfig syncConfig = SyncDataProcessor.parseSyncConfig(syncMessage.msgData);
                StringBuilder builder = new StringBuilder();
                if (syncConfig.whiteList != null) {//白名单sync逻辑处理
                    CacheItem ci = SyncManager.produceHostItem(syncConfig.whiteList);
                    List<CacheItem> items = new ArrayList<CacheItem>();
                    items.add(ci);
                    // A whitelist that converts to an empty string, e.g. a payload value of "[]",
                    // invalidates the host item instead of adding it; both paths build the item
                    // through produceHostItem.
                    if (!TextUtils.isEmpty(syncConfig.whiteList)) {
                        succ = cacheManager.addCaches(items);
                    } else {
                        cacheManager.invalidCaches(items);
                    }
                    builder.append("^whiteList=true");
                }
                // Blacklist and preload values are written only when the context is a
                // MainCaptureActivity; with any other context they are skipped and left out of the
                // summary.
                if (syncConfig.blackList != null && callback.context instanceof MainCaptureActivity) {//黑名单sync逻辑处理
                    ((MainCaptureActivity) callback.context).storeValueToLocal2("sync_scan_black_list", syncConfig.blackList);
                    builder.append("^blackList=true");
                }
                if (syncConfig.preLoadMap != null && callback.context instanceof MainCaptureActivity) {//预加载sync逻辑处理
                    Set<String> keys = syncConfig.preLoadMap.keySet();
                    for (String key : keys) {
                        String value = syncConfig.preLoadMap.get(key);
                        ((MainCaptureActivity) callback.context).storeValueToLocal2(key, value);
                    }
                    builder.append("^preLoadMap=true");
                }
                // For a payload holding whiteList and blackList the summary is
                // "^whiteList=true^blackList=true"; when nothing applied, the receipt is still
                // recorded with an empty sync type.
                if (succ && callback.syncManager.syncService != null) {//配置成功则给服务端反馈
                    callback.syncManager.syncService.reportMsgReceived(syncMessage);
                    String builderStr = builder.toString();
                    if (!TextUtils.isEmpty(builderStr)) {
                        callback.syncManager.recordRecvSyncInfo("SCAN-CACHE-COMMON-CMD", builderStr, syncMessage.id);
                    }else{
                        callback.syncManager.recordRecvSyncInfo("SCAN-CACHE-COMMON-CMD", "", syncMessage.id);
                    }
                } else {
                    Logger.e("SyncManager", "BizName2 add Caches error,no reportMsgReceived " + succ);
                }
            }
        }
    }
}
