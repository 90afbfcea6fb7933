/*
 * Bridges the long-link sync service and feature callbacks, keyed by biz name. registerSync and
 * registerSendSyncMsg look up the service lazily, register this object with it for the biz, and
 * add the feature's O2oSyncCallback to a per-biz list. Incoming commands and messages are then
 * fanned out to that list on an IO executor, while up-message results are fanned out on the
 * calling thread. Each message also goes to web pages through H5SyncDataPlugin before the native
 * callbacks run.
 */
package com.alipay.android.phone.o2o.o2ocommon.sync;

import com.alipay.android.phone.o2o.o2ocommon.h5bridge.H5SyncDataPlugin;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class O2oSyncProcessor implements ISyncCallback, ISyncUpCallback {

    /**
     * Null until a register, send or unregister call finds the service. Each of those calls
     * repeats the lookup while it stays null.
     */
    private LongLinkSyncService longLinkService;

    /**
     * Maps each biz to its callbacks. The lists are copy-on-write, so dispatch loops can iterate
     * while another thread registers.
     */
    private ConcurrentHashMap<String, List<O2oSyncCallback>> callbacks = new ConcurrentHashMap<String, List<O2oSyncCallback>>();

    private O2oSyncProcessor() {
    }

    /**
     * Asks the task schedule service for its IO executor on every dispatch rather than keeping it.
     */
    private static ThreadPoolExecutor acquireIoExecutor() {
        TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
    }

    private static O2oSyncProcessor instance;

    public static O2oSyncProcessor getInstance() {
        if (instance == null) {
            instance = new O2oSyncProcessor();
        }

        return instance;
    }

    @Override
    public void onReceiveCommand(final SyncCommand syncCommand) {
        if (syncCommand != null) {
            // Callbacks run later on the IO executor. The receipt below is reported right after
            // queuing, without waiting for them.
            acquireIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String biz = syncCommand.biz;
                    List<O2oSyncCallback> callbacks2 = callbacks.get(biz);
                    if (callbacks2 != null) {
                        for (O2oSyncCallback callback : callbacks2) {
                            callback.onReceiveCommend(syncCommand);
                        }
                    }
                }
            });

            longLinkService.reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
        }

    }

    @Override
    public void onReceiveMessage(final SyncMessage syncMessage) {
        acquireIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String biz = syncMessage.biz;

                // web通信
                H5SyncDataPlugin.sendToWeb(biz, syncMessage.msgData);

                List<O2oSyncCallback> callbacks2 = callbacks.get(biz);
                if (callbacks2 != null) {
                    for (O2oSyncCallback callback : callbacks2) {
                        callback.onReceiveMessage(syncMessage);
                    }
                }
            }
        });

        longLinkService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
    }

    /**
     * Runs synchronously on the caller's thread, unlike the receive paths. A biz with no list is
     * ignored.
     */
    @Override
    public void onSyncUpResult(String biz, String id, SyncUpState state) {
        if (callbacks.containsKey(biz)) {
            List<O2oSyncCallback> callbacks2 = callbacks.get(biz);
            if (callbacks2 != null) {
                for (O2oSyncCallback callback : callbacks2) {
                    callback.onSyncUpResult(biz, id, state);
                }
            }
        }
    }

    /**
     * Registers for the results of messages sent up under this biz. The callback goes into the
     * same per-biz list as registerSync, so it also receives incoming messages for that biz.
     */
    public void registerSendSyncMsg(String biz, O2oSyncCallback callback) {
        if (longLinkService == null) {
            longLinkService = (LongLinkSyncService) AlipayUtils.getExtServiceByInterface(LongLinkSyncService.class);
        }

        if (longLinkService != null) {
            longLinkService.registerSendCallback(biz, this);

            addCallback(biz, callback);
        }
    }

    /**
     * Records the callback once in the biz's list, which the first caller for a biz creates.
     */
    private void addCallback(String biz, O2oSyncCallback callback) {
        List<O2oSyncCallback> callbacks2 = callbacks.get(biz);
        if (callbacks2 == null) {
            // putIfAbsent keeps any list another thread inserted between the get and this call,
            // and the following get returns whichever list was stored.
            callbacks.putIfAbsent(biz, new CopyOnWriteArrayList<O2oSyncCallback>());
            callbacks2 = callbacks.get(biz);
        }
        if (!callbacks2.contains(callback)) {
            callbacks2.add(callback);
        }
    }

    public void registerSync(String biz, O2oSyncCallback callback) {
        if (longLinkService == null) {
            longLinkService = (LongLinkSyncService) AlipayUtils.getExtServiceByInterface(LongLinkSyncService.class);
        }

        // If the service cannot be found, nothing is registered and the callback is not recorded.
        if (longLinkService != null) {
            longLinkService.registerBizCallback(biz, this);

            addCallback(biz, callback);
        }
    }

    public void sendSyncUpMsg(SyncUpMessage msg) {
        if (longLinkService == null) {
            longLinkService = (LongLinkSyncService) AlipayUtils.getExtServiceByInterface(LongLinkSyncService.class);
        }

        // If no service is found, the message is dropped without any signal to the caller.
        if (longLinkService != null) {
            longLinkService.sendSyncMsg(msg);
        }
    }

    public void unregisterSync(String biz) {
        if (longLinkService == null) {
            longLinkService = (LongLinkSyncService) AlipayUtils.getExtServiceByInterface(LongLinkSyncService.class);
        }

        if (longLinkService != null) {
            longLinkService.unregisterBiz(biz);
            // Drops every callback for the biz at once, not just one registration.
            callbacks.remove(biz);
        }
    }
}
