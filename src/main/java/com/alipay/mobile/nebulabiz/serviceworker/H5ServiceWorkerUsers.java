/*
 * Receives long-link sync traffic for two biz names and forwards service worker pushes to the H5
 * container. registerSync subscribes this singleton to both names on LongLinkSyncService, which it
 * looks up lazily and caches. onReceiveMessage parses the message data as a JSON array. For each
 * item it reads a "pl" payload carrying workerId and data, and hands these to
 * H5Service.sendServiceWorkerPushMessage. It acknowledges the message once after the loop.
 * Commands are only acknowledged.
 */
package com.alipay.mobile.nebulabiz.serviceworker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.HashMap;

public class H5ServiceWorkerUsers implements ISyncCallback {
    private static final String TAG = "H5ServiceWorkerUsers";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static H5ServiceWorkerUsers h5ServiceWorkerUser;
    /**
     * Cached on first successful lookup; while the lookup returns null, each call looks it up
     * again.
     */
    private LongLinkSyncService longLinkSyncService;

    private H5ServiceWorkerUsers() {
    }

    /**
     * The method lock and the inner class lock are the same monitor, so the check-and-create runs
     * atomically and only one instance is ever built.
     */
    public static final synchronized H5ServiceWorkerUsers getInstance() {
        H5ServiceWorkerUsers h5ServiceWorkerUsers;
        synchronized (H5ServiceWorkerUsers.class) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], H5ServiceWorkerUsers.class);
            if (proxy.isSupported) {
                h5ServiceWorkerUsers = (H5ServiceWorkerUsers) proxy.result;
            } else {
                if (h5ServiceWorkerUser == null) {
                    h5ServiceWorkerUser = new H5ServiceWorkerUsers();
                }
                h5ServiceWorkerUsers = h5ServiceWorkerUser;
            }
        }
        return h5ServiceWorkerUsers;
    }

    private LongLinkSyncService obtainLongLinkSyncService() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "obtainLongLinkSyncService()", new Class[0], LongLinkSyncService.class);
        if (proxy.isSupported) {
            return (LongLinkSyncService) proxy.result;
        }
        if (this.longLinkSyncService == null) {
            this.longLinkSyncService = (LongLinkSyncService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
        }
        return this.longLinkSyncService;
    }

    @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
    public void onReceiveCommand(SyncCommand syncCommand) {
        if (!PatchProxy.proxy(new Object[]{syncCommand}, this, changeQuickRedirect, false, "onReceiveCommand(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand)", new Class[]{SyncCommand.class}, Void.TYPE).isSupported) {
            H5Log.d(TAG, "onReceiveCommand " + syncCommand);
            // A null command is only logged and not acknowledged; any other command is
            // acknowledged with no further handling.
            if (syncCommand == null) {
                H5Log.e(TAG, "syncCommand == null");
            } else {
                obtainLongLinkSyncService().reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
            }
        }
    }

    @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
    public void onReceiveMessage(SyncMessage syncMessage) {
        if (!PatchProxy.proxy(new Object[]{syncMessage}, this, changeQuickRedirect, false, "onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage)", new Class[]{SyncMessage.class}, Void.TYPE).isSupported) {
            H5Log.d(TAG, "onReceiveMessage " + syncMessage);
            if (syncMessage == null) {
                H5Log.e(TAG, "syncMessage == null");
                return;
            }
            // msgData is expected to be a JSON array of item objects.
            JSONArray items = H5Utils.parseArray(syncMessage.msgData);
            for (int i = 0; i < items.size(); i++) {
                // Each element must be a JSON object; any other type throws ClassCastException,
                // which ends the loop before the acknowledgement below.
                JSONObject item = (JSONObject) items.get(i);
                String payload = H5Utils.getString(item, "pl");
                // Items with an empty or missing payload are skipped without affecting the others.
                if (!TextUtils.isEmpty(payload)) {
                    JSONObject payloadObject = H5Utils.parseObject(payload);
                    if (payloadObject != null && !payloadObject.isEmpty()) {
                        String workerId = H5Utils.getString(payloadObject, "workerId");
                        // data is optional; when absent the worker receives a null message.
                        JSONObject data = H5Utils.getJSONObject(payloadObject, "data", null);
                        String dataString = data != null ? data.toJSONString() : null;
                        HashMap params = new HashMap();
                        params.put("appId", workerId);
                        params.put("message", dataString);
                        // The id is the current time in milliseconds, so two items handled in the
                        // same millisecond, for example both at 1000, get the same messageId
                        // "1000".
                        params.put("messageId", "" + System.currentTimeMillis());
                        // The service is looked up per item; if it is unavailable the item is
                        // dropped, yet the message is still acknowledged below.
                        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
                        if (h5Service != null) {
                            // The callback result is only logged, and the loop does not wait for
                            // it before moving to the next item.
                            h5Service.sendServiceWorkerPushMessage(params, new H5CallBack() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override // com.alipay.mobile.h5container.api.H5CallBack
                                public void onCallBack(JSONObject result) {
                                    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onCallBack(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                                        H5Log.d(H5ServiceWorkerUsers.TAG, "onReceiveMessage onCallBack");
                                    }
                                }
                            });
                        }
                    }
                }
            }
            H5Log.d(TAG, "onReceiveMessage reportMsgReceived");
            // Acknowledged once per message after all items, whether or not any item was
            // delivered.
            obtainLongLinkSyncService().reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
        }
    }

    /**
     * Subscribes to both biz names with this instance as callback; if the sync service cannot be
     * found, nothing is registered and no error is raised.
     */
    public void registerSync() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerSync()", new Class[0], Void.TYPE).isSupported) {
            H5Log.d(TAG, "registerSync");
            if (obtainLongLinkSyncService() != null) {
                // For each name the biz is registered before its callback is attached; later calls
                // reuse the cached service.
                obtainLongLinkSyncService().registerBiz("KYLIN-SYNC");
                obtainLongLinkSyncService().registerBizCallback("KYLIN-SYNC", this);
                obtainLongLinkSyncService().registerBiz("KYLIN-SYNC-USER");
                obtainLongLinkSyncService().registerBizCallback("KYLIN-SYNC-USER", this);
            }
        }
    }
}
