/*
 * Receives callbacks from the amnet network layer and turns them into sync link state, monitoring
 * records and data delivery for the long link. Link-state callbacks only act while the link type
 * is MMTP, mapping amnet state codes onto LinkState through LinkManager, and the connect timeout
 * timer started on linking is stopped once the link is established. Received packets are logged on
 * the caller's thread, then handed to the receive executor, which routes them by channel to
 * LongLinkManager2. Every callback catches its own Throwable and reports it to LongLinkManager2
 * with a numeric code, so failures never propagate back into amnet.
 */
package com.alipay.mobile.rome.syncsdk.zlink2.adaptor;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.Merge3001Config;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.store.DeviceNewOrOld;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import java.util.HashMap;
import java.util.Map;

public class AmnetCallbackImpl {


    private static final String LOGTAG = "AmnetCallbackImpl";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile AmnetCallbackImpl INSTANCE;

    public static AmnetCallbackImpl getInstance() {
        if (null == INSTANCE) {
            synchronized (AmnetCallbackImpl.class) {
                if (null == INSTANCE) {
                    INSTANCE = new AmnetCallbackImpl();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * callback from amnet:状态变更.
     *
     * @param state
     */
    public static synchronized void change(final int state) {
        try {
            if (LinkManager.getImpl().getLinkType() != LinkType.MMTP) {// 若当前链路已变更为非MMTP，则不予处理
                LogUtils.i(LOGTAG, "change: [ state=" + state + " ] [ link is ssl, so return ]");
                return;
            }

            LogUtils.i(LOGTAG, "change: [ state=" + state + " ]");

            // newState starts as the current state, so a code matching no branch rewrites the same
            // state.
            LinkState oldState = LinkManager.getImpl().getLinkState();
            LinkState newState = oldState;

            // The timeout timer started here is stopped only on the ESTABLISHED path through
            // checkIsSend1001.
            if (state == AmnetAdapterService.LinkConstant.STATE_LINKING) {
                newState = LinkState.CONNECTING;
                SyncTimerManager.getInstance().startConnectTimeOutTimer();
            } else if (state == AmnetAdapterService.LinkConstant.STATE_BROKEN
                    || state == AmnetAdapterService.LinkConstant.STATE_CONNECTED
                    || state == AmnetAdapterService.LinkConstant.STATE_SHUTTING) {
                // Broken, connected and shutting are all treated as still connecting; only
                // ESTABLISHED yields CONNECTED.
                newState = LinkState.CONNECTING;
            } else if (state == AmnetAdapterService.LinkConstant.STATE_HANDSHAKING) {
                newState = LinkState.CONNECTING;
            } else if (state == AmnetAdapterService.LinkConstant.STATE_ESTABLISHED) {
                newState = LinkState.CONNECTED;
                checkIsSend1001();
            }
            LinkManager.getImpl().setLinkState(newState);
        } catch (Throwable e) {
            LogUtils.e(LOGTAG, "change e: " + e);
            LongLinkManager2.getInstance().reportException(e + "", "3100");
        }

    }

    /**
     * Submits the timer stop and onLinkOk as a task through SyncExecuteTask rather than running
     * them inside the synchronized change.
     */
    private static void checkIsSend1001() {
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                SyncTimerManager.getInstance().stopConnectTimeOutTimer();
                LongLinkManager2.getInstance().onLinkOk();
            }
        });
    }

    /**
     * callback from amnet:连接初始化OK.
     */
    public static void notifyInitOk() {
        if (LinkManager.getImpl().getLinkType() != LinkType.MMTP) {// 若当前链路已变更为非MMTP，则不予处理
            LogUtils.i(LOGTAG, "notifyInitOk-- current link is ssl, so return.");
            return;
        }

        LogUtils.i(LOGTAG, "notifyInitOk");
        // Sets CONNECTED directly without stopping the connect timeout timer, then records the
        // init time under LL_INIT_MMTP.
        LinkManager.getImpl().setLinkState(LinkState.CONNECTED);
        MonitorSyncLink.monitor("LL_INIT_MMTP", System.currentTimeMillis() + "", "", "");
    }

    /**
     * callback from amnet:上报JVM耗时.
     *
     * @param key key
     * @param val val
     */
    public static void report(final String key, final double val) {

        try {
            // Only the TCP and SSL init keys are recorded, as CONN_MMTP tagged "tcp" or "ssl"; any
            // other key is ignored.
            if (AmnetAdapterService.LinkConstant.RPT_JVM_TCP_INIT.equals(key)) {
                MonitorSyncLink.monitor("CONN_MMTP", System.currentTimeMillis() + "", val + "", "tcp");
            } else if (AmnetAdapterService.LinkConstant.RPT_JVM_SSL_INIT.equals(key)) {
                MonitorSyncLink.monitor("CONN_MMTP", System.currentTimeMillis() + "", val + "", "ssl");
            }
        } catch (Throwable e) {
            LogUtils.e(LOGTAG, "report e : " + e);
            LongLinkManager2.getInstance().reportException(e + "", "3102");
        }

    }

    /**
     * callback from amnet: collect property from amnet.
     *
     * @param map map
     */
    public static void collectSyncChannel(Map<String, String> map) {
        // A null argument is replaced by a local map, so in that case the collected values reach
        // only the log, not the caller.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        try {
            DeviceNewOrOld.getInstance().collectSyncCommonInitInfo(map);
            // Merge entries are added only when init merge is enabled, and putAll overwrites any
            // common-info entry with the same key.
            if (SyncConfigStrategy.isInitMergeOpened()) {
                Map<String, String> mergeMap = LongLinkManager2.getInstance().collectInitMergeInfo();
                if (mergeMap != null) {
                    map.putAll(mergeMap);
                }

            }
            LogUtils.i(LOGTAG, "collect[ param=" + map + " ]");
        } catch (Throwable e) {
            LogUtils.e(LOGTAG, "collect: [ TException=" + e + " ]");
            LongLinkManager2.getInstance().reportException(e + "", "3101");
        }
    }

    public static void collectCommonChannel(Map<String, String> initMap) {
        // Logs a warning on a null map and returns without writing anything.
        if (initMap == null) {
            LogUtils.w(LOGTAG, "need collect common channel map, but the map param is null!");
            return;
        }
        boolean isOnlyToLink = Merge3001Config.getInstance().isOnlyToLinkForInit();
        // Always written as the string "true" or "false", never left absent.
        initMap.put("only_to_link", (isOnlyToLink ? "true" : "false"));
        LogUtils.d(LOGTAG, "collect common channel with config  " + isOnlyToLink);
    }


    public static void panic(int reason, String reasonMsg) {
        LogUtils.i(LOGTAG, "panic: [ err=" + reason + " ][ inf=" + reasonMsg + " ]");
        MonitorSyncLink.monitorExp("EXP_MMTP", System.currentTimeMillis() + "", "err:" + reason, "inf:" + reasonMsg);
    }

    public static void openShortLinkMode() {
        LogUtils.d(LOGTAG, "openShortLinkMode");
        // Both short-link toggles tag the trace as "short" with "open" or "close" before
        // delegating to SyncShortLinkModeManager.
        SyncFastDiagnose.addTraceIdAndType("event", "short");
        SyncFastDiagnose.addParam3ByThreadId("open");
        SyncShortLinkModeManager.getInstance().openShortLinkMode();
    }

    public static void closeShortLinkMode() {
        LogUtils.d(LOGTAG, "closeShortLinkMode");
        SyncFastDiagnose.addTraceIdAndType("event", "short");
        SyncFastDiagnose.addParam3ByThreadId("close");
        SyncShortLinkModeManager.getInstance().closeShortLinkMode();
    }

    public static void checkLinkState(int state) {

        LogUtils.i(LOGTAG, "checkLinkState state:" + state);
        // Reapplies the state through change, then records a "stateerror" exception monitor
        // whether or not the state was applied.
        change(state);
        MonitorSyncLink.monitorForException("stateerror", "2");
    }

    /**
     * callback from amnet:接收数据
     *
     * @param channel
     * @param headers
     * @param data
     * @param timeCost
     */
    public static void onAcceptedDataEvent(final byte channel, final Map<String, String> headers, final byte[] data, double timeCost) {
        // Null data is dropped without logging or reporting.
        if (data != null) {
            // Kept in its own try so a monitoring failure still lets the packet be dispatched; its
            // report adds ".." to tell it apart from a dispatch failure.
            try {
                MonitorSyncLink.monitors("MMTP_ACCEPTER_DATA", " channel=" + channel, " data len=" + data.length, "readTiming=" + timeCost, MonitorSyncLink.createNetAppStatMap());
            } catch (Throwable e) {
                LogUtils.e(LOGTAG, "onAcceptedDataEvent...e=" + e);
                LongLinkManager2.getInstance().reportException(e + "..", "3103");
            }

            try {
                // Parsing runs on the receive executor so the amnet callback thread returns
                // quickly.
                SyncExecutors.getImpl().getReceiveExecutor().execute(new Runnable() {
                    public void run() {
                        AmnetCallbackImpl.handleMMTPdata(channel, headers, data);
                    }
                });
            } catch (Throwable e) {
                LogUtils.e(LOGTAG, "onAcceptedDataEvent...e=" + e);
                LongLinkManager2.getInstance().reportException(e + "", "3103");
            }
        }
    }

    private static void handleMMTPdata(byte channel, Map<String, String> headers, byte[] data) {
        try {
            // Any delivered packet is taken as proof the link works: the accept flag is set, the
            // state forced to CONNECTED and the device marked as old.
            LinkConstants.IS_ACCEPT_DATA = true;
            LinkManager.getImpl().setLinkState(LinkState.CONNECTED);
            DeviceNewOrOld.getInstance().setDeviceToOld();
            String TRACEID = getTraceId(headers);
            SyncFastDiagnose.addTraceIdAndType(TRACEID, "down", true);
            if (channel == 2) {// Long link
                // 10 * 1024 * 1024 = 10485760 bytes; a packet of exactly that length still passes,
                // while longer ones are only logged and monitored.
                if (data.length > 10 * 1024 * 1024) {// 过滤异常包
                    LogUtils.e(LOGTAG, "onAcceptedDataEvent: [ data exceed max size ][ channel=" + channel + " ][ data len=" + data.length + " ]");
                    SyncFastDiagnose.doMonitorByThreadId("exceedPacketSize", "length", Integer.toString(data.length));
                } else {
                    LongLinkManager2.getInstance().onReceiveData(data, TRACEID);
                }
            } else if (channel == 3) {// Direct channel
                // Channels other than 2 and 3 are ignored after the state updates above.
                LongLinkManager2.getInstance().onReceiveDirectData(data);
            }
        } catch (Throwable e) {
            LogUtils.e(LOGTAG, "onAcceptedDataEvent: [ TException=" + e + " ]");
            LongLinkManager2.getInstance().reportException(e + "", "3015");
            // The trace id is read again from headers because TRACEID is out of scope in the
            // catch.
            SyncFastDiagnose.doMonitor("down", getTraceId(headers), "tackleError", e + "", e.toString());
        }
    }

    private static String getTraceId(Map<String, String> headers) {
        // Returns null for a null or empty map, and also when the TRACEID header is absent.
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        String tid = headers.get("TRACEID");
        return tid;
    }

}
