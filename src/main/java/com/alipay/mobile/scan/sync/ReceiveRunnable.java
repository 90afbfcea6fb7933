/*
 * Applies one common sync message to local state on the cache worker thread. It acts only for
 * messages whose user id equals the cache config's user id. It parses msgData through
 * SyncDataProcessor and then updates the whitelist host cache item, the stored blacklist, the
 * preload key-values and the stored auto-login parameter. Each applied part adds a "^name=true"
 * marker to a summary. When the cache write succeeds and a sync service exists, the message is
 * acknowledged and the summary is logged through SyncManager.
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

public class ReceiveRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SyncMessage       syncMessage;
    final ReceiveCallback   callback;

    ReceiveRunnable(final ReceiveCallback callback, SyncMessage syncMessage) {
        this.callback = callback;
        this.syncMessage = syncMessage;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // close() may have cleared the helper after this task was queued, so it is checked again
        // before use.
        if (callback.syncManager.bizCacheHelper == null) {
            return;
        }
        BizCacheManager cacheManager = callback.syncManager.bizCacheHelper.getCacheManager();
        // Stays true unless addCaches fails, so messages with no whitelist, or with only an
        // invalidation, are still acknowledged.
        boolean succ = true;
        if (cacheManager != null) {
            BizCacheConfig config = cacheManager.getCacheConfig();
            // A user mismatch drops the message without acknowledgment or log.
            if (TextUtils.equals(syncMessage.userId, config.userId)) {
                SyncConfig syncConfig = SyncDataProcessor.parseSyncConfig(syncMessage.msgData);
                StringBuilder builder = new StringBuilder();
                if (syncConfig.whiteList != null) {//白名单sync逻辑处理
                    CacheItem ci = SyncManager.produceHostItem(syncConfig.whiteList);
                    List<CacheItem> items = new ArrayList<CacheItem>();
                    items.add(ci);
                    // An empty converted whitelist, e.g. from "[]", removes the host item; a
                    // non-empty one such as "h:a" is added, and only that add can fail the
                    // message.
                    if (!TextUtils.isEmpty(syncConfig.whiteList)) {
                        succ = cacheManager.addCaches(items);
                    } else {
                        cacheManager.invalidCaches(items);
                    }
                    builder.append("^whiteList=true");
                }
                // Each local store below needs a MainCaptureActivity context; with another context
                // the setting is skipped silently and gets no summary marker.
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
                // loginParam is stored exactly as it arrived in the payload, since postProcess
                // does not convert it.
                if (syncConfig.loginParam != null && callback.context instanceof MainCaptureActivity) {//自动登录参数sync逻辑处理
                    ((MainCaptureActivity) callback.context).storeValueToLocal2("auto_login_param_local", syncConfig.loginParam);
                    Logger.d("AutoLoginManager", "sync autoLoginParam stored");
                    builder.append("^loginParamStr=true");
                }
                // With no sync service the message is neither acknowledged nor logged; otherwise
                // the summary, or "" when empty, is recorded with the message id.
                if (succ && callback.syncManager.syncService != null) {//配置成功则给服务端反馈
                    callback.syncManager.syncService.reportMsgReceived(syncMessage);
                    String builderStr = builder.toString();
                    if (!TextUtils.isEmpty(builderStr)) {
                        callback.syncManager.recordRecvSyncInfo("SCAN-CACHE-COMMON", builderStr, syncMessage.id);
                    }else{
                        callback.syncManager.recordRecvSyncInfo("SCAN-CACHE-COMMON", "", syncMessage.id);
                    }
                } else {
                    Logger.e("SyncManager", "BizName1 add Caches error,no reportMsgReceived " + succ);
                }
            }
        }
    }
}
