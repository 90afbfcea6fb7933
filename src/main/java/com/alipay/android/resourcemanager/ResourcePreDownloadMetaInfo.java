package com.alipay.android.resourcemanager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;

/**
 * Joins the resource pre-download at start (a metainfo row of the framework's table): the sync's
 * resource messages, for all users and for the signed-in user, go to the resource sync callback,
 * which stores their tasks and starts a check.
 */
public class ResourcePreDownloadMetaInfo {

    static final String BIZ_NOTIFY = "RESOURCE-PRELOAD-NOTIFY";
    static final String BIZ_USER = "RESOURCE-PRELOAD-USER";

    public ResourcePreDownloadMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        LongLinkSyncService syncService = context == null ? null
                : (LongLinkSyncService) context.findServiceByInterface(LongLinkSyncService.class.getName());
        if (syncService == null) {
            return;
        }
        ResourceSyncCallback callback = new ResourceSyncCallback(syncService);
        syncService.registerBiz(BIZ_NOTIFY);
        syncService.registerBizCallback(BIZ_NOTIFY, callback);
        syncService.registerBiz(BIZ_USER);
        syncService.registerBizCallback(BIZ_USER, callback);
    }
}
