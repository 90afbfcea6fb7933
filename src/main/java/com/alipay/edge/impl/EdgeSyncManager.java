/*
 * Receives long-link sync pushes and turns them into edge configuration changes. A lazily created
 * singleton holds the Context and logger, and `syncCallback` handles incoming data. Commands are
 * acknowledged at once. Each message is moved to an urgent executor, and its `msgData` is parsed
 * as a JSON array of items with a "pl" payload. Payloads are routed by `biz`: EDGE-CONFIG and
 * EDGE-RESOURCE go to `EdgeIncrementalUpdate.dispatchSyncData`, and any other biz updates
 * `EdgeSwitchManager` and `EdgeRiskService`. The `LongLinkSyncService` is looked up once it is
 * available, cached in a static field, and used to report receipt after processing.
 */
package com.alipay.edge.impl;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.commonbiz.monitor.LogAgent;
import com.alipay.apmobilesecuritysdk.globalconfig.GlobalConfig;
import com.alipay.edge.EdgeRiskService;
import com.alipay.edge.incremental.EdgeIncrementalUpdate;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.thread.ThreadPool;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeSyncManager {
    /**
     * Created by the first `getInstance` call; the Context passed on that call is the one every
     * later caller shares.
     */
    private static volatile EdgeSyncManager instance = null;
    /**
     * Shared by the static accessor, the constructor and both callback methods; it stays null
     * until the framework lookup returns a service, so the lookup is repeated on each access until
     * then.
     */
    private static volatile LongLinkSyncService longLinkSyncService = null;
    public TraceLogger logger;
    Context context;
    /**
     * Handles pushed commands and messages, reading `logger` and `context` from the enclosing
     * manager.
     */
    public volatile ISyncCallback syncCallback = new ISyncCallback() {
        @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
        public final void onReceiveCommand(SyncCommand syncCommand) {
            // Commands carry no work here: each is reported as received and then as handled, in
            // that order. If no sync service can be found, neither report is sent.
            LongLinkSyncService service = EdgeSyncManager.getLongLinkSyncService();
            EdgeSyncManager.this.logger.info("EdgeSync", "onReceiveCommand() received command data: " + syncCommand.toString());
            if (service != null) {
                service.reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
                service.reportCommandHandled(syncCommand.userId, syncCommand.biz, syncCommand.id);
            }
        }

        @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
        public final void onReceiveMessage(final SyncMessage syncMessage) {
            // A null message is dropped without scheduling work and without acknowledgement.
            if (syncMessage != null) {
                // Parsing moves off the callback thread onto the URGENT executor of the
                // framework's `TaskScheduleService`.
                TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        final EdgeSyncManager manager = EdgeSyncManager.this;
                        String msgData = syncMessage.msgData;
                        manager.logger.info("EdgeSync", "handleMessage() server incoming message :" + syncMessage.toString());
                        try {
                            // `msgData` must be a JSON array. A parse error here, or a throw while
                            // handling any item, jumps to the catch-all at the end, so the
                            // remaining items of this message are skipped.
                            JSONArray messageArray = new JSONArray(msgData);
                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject item = messageArray.getJSONObject(i);
                                // Items without a "pl" key are skipped silently; the `biz` used
                                // for routing comes from the message, not from the item.
                                if (item.has("pl")) {
                                    String biz = syncMessage.biz;
                                    final String payload = item.getString("pl");
                                    // A blank payload is only logged; no switch, config or
                                    // resource is touched.
                                    if (CommonUtils.isBlank(payload)) {
                                        LoggerFactory.getTraceLogger().info("EdgeSync", "processEdgeSyncData received empty data.");
                                    } else {
                                        if ("EDGE-CONFIG".equals(biz)) {
                                            // Only the exact global switch value "1" lets config
                                            // payloads through; any other value drops them without
                                            // a log line.
                                            if (GlobalConfig.getSwitchValue("edge_platform_sync_switch").equals("1")) {
                                                manager.logger.info("EdgeSync", "EDGE-CONFIG " + payload);
                                                // Type 1 makes `dispatchSyncData` treat the payload
                                                // as a version-matched config list. It runs on
                                                // `ThreadPool`, so this loop continues without
                                                // waiting and the message may be acknowledged before
                                                // the update finishes.
                                                ThreadPool.execute(new Runnable() {
                                                    @Override // java.lang.Runnable
                                                    public final void run() {
                                                        EdgeIncrementalUpdate.dispatchSyncData(EdgeSyncManager.this.context, payload, 1);
                                                    }
                                                });
                                            }
                                        } else if ("EDGE-RESOURCE".equals(biz)) {
                                            manager.logger.info("EdgeSync", "edge_resource_push_switch = " + GlobalConfig.getSwitchValue("edge_resource_push_switch"));
                                            // Resource payloads are gated the same way, by their
                                            // own switch, and are dispatched as type 2.
                                            if (GlobalConfig.getSwitchValue("edge_resource_push_switch").equals("1")) {
                                                manager.logger.info("EdgeSync", "EDGE-RESOURCE " + payload);
                                                ThreadPool.execute(new Runnable() {
                                                    @Override // java.lang.Runnable
                                                    public final void run() {
                                                        EdgeIncrementalUpdate.dispatchSyncData(EdgeSyncManager.this.context, payload, 2);
                                                    }
                                                });
                                            }
                                        } else {
                                            // Any other biz is treated as a switch-control
                                            // payload. It is reported, then parsed as a JSON
                                            // object. Each key below is optional and independent,
                                            // so a payload may carry any subset of them.
                                            LogAgent.reportSyncData(payload);
                                            LoggerFactory.getTraceLogger().info("EdgeSync", "processEdgeSyncData len = ".concat(String.valueOf(payload.length())));
                                            JSONObject payloadObject = new JSONObject(payload);
                                            EdgeSwitchManager switchManager = EdgeSwitchManager.getInstance(manager.context);
                                            if (payloadObject.has("edge_switch")) {
                                                String edgeSwitch = payloadObject.getString("edge_switch");
                                                LoggerFactory.getTraceLogger().info("EdgeSync", "processEdgeSyncData, edge swith = ".concat(String.valueOf(edgeSwitch)));
                                                // "1" enables the edge switch. "0" disables it and
                                                // also marks it as disabled by the server. Any other
                                                // value leaves both settings unchanged.
                                                if (CommonUtils.isEqual("1", edgeSwitch)) {
                                                    switchManager.setEdgeSwitch(true);
                                                } else if (CommonUtils.isEqual("0", edgeSwitch)) {
                                                    switchManager.setEdgeSwitch(false);
                                                    switchManager.setDisabledByServer(true);
                                                }
                                            }
                                            if (payloadObject.has("edge_clear")) {
                                                String edgeClear = payloadObject.getString("edge_clear");
                                                LoggerFactory.getTraceLogger().info("EdgeSync", "processEdgeSyncData, clear cache = ".concat(String.valueOf(edgeClear)));
                                                // `edge_clear` follows the same rule: only "1" and
                                                // "0" change the clear-cache flag, and other values
                                                // are ignored.
                                                if (CommonUtils.isEqual("1", edgeClear)) {
                                                    switchManager.setClearCache(true);
                                                } else if (CommonUtils.isEqual("0", edgeClear)) {
                                                    switchManager.setClearCache(false);
                                                }
                                            }
                                            if (payloadObject.has("edge_rules")) {
                                                String rules = payloadObject.getString("edge_rules");
                                                LoggerFactory.getTraceLogger().info("EdgeSync", "processEdgeSyncData, rules = ".concat(String.valueOf(rules)));
                                                // Blank rules are not forwarded. The risk service is
                                                // looked up on each use, and when it is absent the
                                                // rules are only logged, not kept.
                                                if (CommonUtils.isNotBlank(rules)) {
                                                    EdgeRiskService edgeRiskService = (EdgeRiskService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(EdgeRiskService.class.getName());
                                                    if (edgeRiskService != null) {
                                                        manager.logger.info("EdgeSync", "processEdgeSyncData() found EdgeRiskService, update now!");
                                                        edgeRiskService.updateResource(rules);
                                                    } else {
                                                        manager.logger.info("EdgeSync", "processEdgeSyncData() not found EdgeRiskService.");
                                                    }
                                                }
                                            }
                                            // Only the value "1" triggers an immediate server
                                            // sync; the key's mere presence does not.
                                            if (payloadObject.has("edge_update") && CommonUtils.isEqual(payloadObject.getString("edge_update"), "1")) {
                                                EdgeRiskService edgeRiskService = (EdgeRiskService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(EdgeRiskService.class.getName());
                                                if (edgeRiskService != null) {
                                                    manager.logger.info("EdgeSync", "processEdgeSyncData() found EDGE_UPDATE_NOW!");
                                                    edgeRiskService.syncWithServerNow();
                                                } else {
                                                    manager.logger.info("EdgeSync", "processEdgeSyncData() not found EdgeRiskService.");
                                                }
                                            }
                                            if (payloadObject.has("edge_safe_switch")) {
                                                String safeSwitch = payloadObject.getString("edge_safe_switch");
                                                manager.logger.info("EdgeSync", "processEdgeSyncData, edge safe swith = ".concat(String.valueOf(safeSwitch)));
                                                // Unlike `edge_switch`, any value other than "1",
                                                // including an empty string, turns the safe switch
                                                // off.
                                                if (CommonUtils.isEqual(safeSwitch, "1")) {
                                                    switchManager.setSafeSwitch(true);
                                                } else {
                                                    switchManager.setSafeSwitch(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable unused) {
                        }
                        // Receipt is reported after the try block, so malformed or partly
                        // processed messages are still acknowledged. It is skipped only when no
                        // sync service is found.
                        LongLinkSyncService service = EdgeSyncManager.getLongLinkSyncService();
                        if (service != null) {
                            service.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
                        }
                    }
                });
            }
        }
    };

    /**
     * The static synchronized method and the inner block both lock `EdgeSyncManager.class`. The
     * lock is re-entrant, so creation happens at most once. Contexts passed after the first call
     * are ignored.
     */
    public static synchronized EdgeSyncManager getInstance(Context context) {
        EdgeSyncManager edgeSyncManager;
        synchronized (EdgeSyncManager.class) {
            if (instance == null) {
                instance = new EdgeSyncManager(context);
            }
            edgeSyncManager = instance;
        }
        return edgeSyncManager;
    }

    /**
     * Returns the cached service, or retries the framework lookup while the cache is still null; a
     * null result is returned as-is and callers check for it.
     */
    public static synchronized LongLinkSyncService getLongLinkSyncService() {
        LongLinkSyncService service;
        synchronized (EdgeSyncManager.class) {
            if (longLinkSyncService == null) {
                longLinkSyncService = (LongLinkSyncService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(LongLinkSyncService.class.getName());
            }
            service = longLinkSyncService;
        }
        return service;
    }

    private EdgeSyncManager(Context context) {
        this.logger = LoggerFactory.getTraceLogger();
        this.context = context;
        // Triggers the service lookup at construction, filling the static cache if the service is
        // already registered.
        longLinkSyncService = getLongLinkSyncService();
    }
}
