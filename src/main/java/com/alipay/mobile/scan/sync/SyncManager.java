/*
 * Runs the sync setup for scan caching. open() checks configuration, opens the cache helper and
 * registers two businesses with the long-link sync service, each with its own callback. close()
 * shuts the helper and unregisters both businesses. The callbacks and runnables read this object's
 * bizCacheHelper and syncService fields when each message arrives, so those fields are the shared
 * state. bizCacheHelper is volatile, and close() nulls it while worker tasks may still read it.
 * produceHostItem and recordRecvSyncInfo are helpers the runnables call.
 */
package com.alipay.mobile.scan.sync;

import android.content.Context;

import com.alipay.android.phone.scan.bizcache.cache.CacheType;
import com.alipay.android.phone.scan.bizcache.db.CacheItem;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.phone.scancode.cache.ScanCacheManager;
import com.alipay.phone.scancode.executor.CommonExecutor;
import com.alipay.phone.scancode.support.ServicePool;

public final class SyncManager {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String commonBizName = "SCAN-CACHE-COMMON";
    private final String commandBizName = "SCAN-CACHE-COMMON-CMD";
    /**
     * Null after close() or when open() finds no sync service; every receiver checks it before
     * use.
     */
    volatile ScanCacheManager bizCacheHelper;
    /**
     * Set by open(); it stays null when ConfigService is missing or the config switch turns sync
     * off, and then no message is acknowledged.
     */
    LongLinkSyncService syncService;
    
    public SyncManager() {
        // Created here but opened only in open(), after a sync service has been found.
        bizCacheHelper = new ScanCacheManager();
    }

    /**
     * 生成白名单对应的host缓存项
     */
    static CacheItem produceHostItem(String destUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{destUrl}, null, changeQuickRedirect, true, "produceHostItem(java.lang.String)", new Class[]{String.class}, CacheItem.class);
        if (proxyResult.isSupported) {
            return (CacheItem) proxyResult.result;
        }
        // Every whitelist item gets the same fixed code, HOST type and bizType, so only destUrl
        // and timestamp differ between syncs. A null destUrl becomes "".
        CacheItem ci = new CacheItem();
        ci.code = "__demo_user__";
        ci.method = CacheType.HOST.getType();//白名单
        ci.priority = 0;
        ci.handleMethod = "native";
        ci.destUrl = (destUrl == null ? "" : destUrl);
        ci.bizType = "OUT_LINK";
        ci.timestamp = System.currentTimeMillis();
        // Uses the largest long, so the item has no finite expiry time.
        ci.expireTime = Long.MAX_VALUE;
        return ci;
    }

    /**
     * 异步记录收到sync消息的埋点
     */
    void recordRecvSyncInfo(String bizName, String syncType, String syncId) {
        if (PatchProxy.proxy(new Object[]{bizName, syncType, syncId}, this, changeQuickRedirect, false, "recordRecvSyncInfo(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Queued with NORMAL scheduling, so the caller returns before the event is logged.
        CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new BehaviorLogRunnable(this, bizName, syncType, syncId));
    }
    
    public final void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "close()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The helper is closed and cleared first, so callbacks arriving afterwards drop their
        // messages; then the callback and the registration are removed for each of the two
        // businesses.
        if (bizCacheHelper != null) {
            bizCacheHelper.close();
            bizCacheHelper = null;
        }
        if (syncService != null) {
            syncService.unregisterBizCallback(commonBizName);
            syncService.unregisterBiz(commonBizName);
            syncService.unregisterBizCallback(commandBizName);
            syncService.unregisterBiz(commandBizName);
        }
    }
    
    public final void open(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "open(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfigService configService = (ConfigService) ServicePool.getInstance().getExtService(ConfigService.class.getName());
        if (configService == null) {
            return;
        }
        // The value "yes", in any letter case, turns sync off entirely: no service is looked up
        // and the helper stays unopened.
        String str = configService.getConfig("cache_not_use_sync");
        if (str != null && "yes".equalsIgnoreCase(str)) {
            return;
        }
        syncService = (LongLinkSyncService) ServicePool.getInstance().getExtService(LongLinkSyncService.class.getName());
        if (syncService == null) {
            // Without a sync service the helper is dropped unopened, so close() skips it and the
            // receivers ignore everything.
            bizCacheHelper = null;
            return;
        }
        // The helper is opened before any callback is registered, so the first delivered message
        // finds it ready.
        bizCacheHelper.open(context, false);
        // The literal matches commonBizName, the name that close() unregisters.
        syncService.registerBiz("SCAN-CACHE-COMMON");
        syncService.registerBizCallback("SCAN-CACHE-COMMON", produceSyncDataCallback(context));
        syncService.registerBiz(commandBizName);
        syncService.registerBizCallback(commandBizName, produceSyncCmdCallback(context));
    }

    /**
     * 创建biz的回调函数
     * @param context
     * @return
     */
    private ISyncCallback produceSyncDataCallback(Context context) {
        // Each call creates a new callback bound to this manager and the given context.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "produceSyncDataCallback(android.content.Context)", new Class[]{Context.class}, ISyncCallback.class);
        if (proxyResult.isSupported) {
            return (ISyncCallback) proxyResult.result;
        }
        return new ReceiveCallback(this, context);
    }
    
    private ISyncCallback produceSyncCmdCallback(Context context) {
        // Builds the command business callback; like the data callback it reads this manager's
        // fields on every message.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "produceSyncCmdCallback(android.content.Context)", new Class[]{Context.class}, ISyncCallback.class);
        if (proxyResult.isSupported) {
            return (ISyncCallback) proxyResult.result;
        }
        return new CmdReceiveCallback(this, context);
    }
}
