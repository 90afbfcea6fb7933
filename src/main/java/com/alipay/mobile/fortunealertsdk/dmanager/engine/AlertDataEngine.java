package com.alipay.mobile.fortunealertsdk.dmanager.engine;

import android.content.Context;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.cache.IAlertLocalCache;
import com.alipay.mobile.fortunealertsdk.dmanager.requestmanager.RequestManagable;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcProvidable;
import com.alipay.mobile.fortunealertsdk.dmanager.sync.SyncProcessable;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's handle on the alert data engine: set up once (template, context, RPC provider,
 * callback, local cache, sync businesses, config, sync processor), then fetch the template's
 * cards by refresh scene. Fetches run on the engine's own thread.
 */
public class AlertDataEngine {
    private final AlertDataEngineManager manager = new AlertDataEngineManager();
    private final List<String> syncBizList = new ArrayList<String>();

    public void setTemplateName(String templateName) {
        manager.tag = templateName;
    }

    public void setContext(Context context) {
        manager.contextRef = new WeakReference<Context>(context);
    }

    public void setAlertRpcProvider(AlertRpcProvidable rpcProvider) {
        manager.rpcProvider = rpcProvider;
    }

    public void setAlertDataEngineCallback(AlertDataEngineCallback callback) {
        manager.callback = callback;
    }

    public void setLocalCache(IAlertLocalCache localCache) {
        manager.memoryCache.localCache = localCache;
    }

    public void setAlertConfig(AlertConfig config) {
        if (config != null) {
            manager.config = config;
        }
    }

    public void setSyncProcessor(SyncProcessable syncProcessor) {
        manager.syncManager.syncProcessor = syncProcessor;
    }

    /**
     * Listens to the sync messages of these businesses.
     */
    public void setSyncBizList(List<String> bizList) {
        unregisterSync();
        if (bizList != null) {
            syncBizList.addAll(bizList);
        }
        LongLinkSyncService service = manager.syncManager.getLongLinkSyncService();
        if (service == null) {
            AlertLogger.info("AlertDataEngine", "setSyncBizList, no LongLinkSyncService");
            return;
        }
        for (String biz : syncBizList) {
            service.registerBiz(biz);
            service.registerBizCallback(biz, manager.syncManager);
        }
    }

    public void fetchData(int refreshScene) {
        fetchData(refreshScene, "rule", null);
    }

    public void fetchData(int refreshScene, List<String> cardTypeIds) {
        fetchData(refreshScene, "rule", cardTypeIds);
    }

    public void fetchData(int refreshScene, String refreshType, List<String> cardTypeIds) {
        AlertRequestContext context = new AlertRequestContext();
        context.templateName = manager.tag;
        context.refreshScene = refreshScene;
        context.refreshType = refreshType;
        context.originCardTypeIdList = cardTypeIds == null ? null : new ArrayList<String>(cardTypeIds);
        fetchData(context);
    }

    public void fetchData(final AlertRequestContext context) {
        if (context.templateName == null) {
            context.templateName = manager.tag;
        }
        manager.executor.post(new Runnable() {
            @Override
            public void run() {
                if (manager.alive) {
                    AlertDataEngineManager.executeFetchData(manager, context);
                }
            }
        });
    }

    /**
     * Drops the requests under way, what the request managers planned and the memory copy of the
     * cards (a user switch); the local cache is the host's to clear.
     */
    public void reset() {
        manager.rpcSender.cancelAll();
        for (RequestManagable requestManager : manager.requestManagers) {
            requestManager.clear();
        }
        manager.memoryCache.storage = null;
    }

    /**
     * Stops the engine: no callback is made any more and sync messages are no longer listened to.
     */
    public void onDestroy() {
        manager.alive = false;
        manager.rpcSender.cancelAll();
        unregisterSync();
    }

    private void unregisterSync() {
        LongLinkSyncService service = syncBizList.isEmpty() ? null : manager.syncManager.getLongLinkSyncService();
        if (service != null) {
            for (String biz : syncBizList) {
                service.unregisterBizCallback(biz);
            }
        }
        syncBizList.clear();
    }
}
