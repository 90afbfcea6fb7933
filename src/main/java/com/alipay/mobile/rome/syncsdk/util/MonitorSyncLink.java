/*
 * Central reporting point for sync long-link events. Each monitor and monitorExp call reads the
 * info strategy from SyncConfigStrategy at call time. Under "1" it builds a Performance record
 * under MONITORPOINT_SYNCLINK for the monitor logger; under "2" it writes one comma-joined error
 * log line; any other value drops the event. monitors follows the same pattern with the message
 * strategy and MONITORPOINT_SYNCPROTO. monitorForException reports through mtBizReport with the
 * current app and link state attached. The string constants are the subtypes and values callers
 * pass in.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一用于sync各个长连路的事件监控
 */
public class MonitorSyncLink {
    private static final String LOGTAG = "MonitorSyncLink";

    /**
     * LL_ subtypes are link-lifecycle timings, EXP_ subtypes are core exceptions and CONN_
     * subtypes are connection success rates, as the notes beside each describe.
     */
    public static final String LL_INIT = "LL_INIT"; // 第一次连接建立adds到第一次mmtp的auth成功

    public static final String LL_INIT_MMTP = "LL_INIT_MMTP"; // mmtp，第一次连接建立adds到mmtp的auth成功

    public static final String LL_BU = "LL_BU"; // setBU的xmpp的auth到xmpp的bindUser成功

    public static final String LL_UBU = "LL_UBU"; // 收到unbindUser的xmpp的auth成功到xmpp的bindUser成功

    public static final String LL_H = "LL_H"; // XMPP，心跳的接收间隔

    // 核心异常
    public static final String EXP_SPDY = "EXP_SPDY"; // SPDY应用层的异常

    public static final String EXP_MMTP = "EXP_MMTP"; // 解析的相关异常

    public static final String EXP_LL = "EXP_LL"; // 长连的逻辑异常，比如心跳超时

    // 核心事件
    public static final String CONN_MMTP = "CONN_MMTP"; // MMTP链路尝试建立连接的成功率

    public static final String CONN_SPDY = "CONN_SPDY"; // SPDY链路尝试建立连接的成功率

    public static final String CONN_TCP = "CONN_TCP"; // TCP链路的尝试建立链接的成功率

    // TCP链路尝试建立并SSL握手的成功率
    public static final String CONN_SSL = "CONN_SSL";

    public static final String TUNNEL_CHANGED = "TUNNEL_CHANGED"; // MPaas双通道切换各个应用的长连状态

    public static final String SUCC = "succ";
    public static final String FAIL = "fail";
    public static final String EVENT_SCREENON_RESUME = "EVENT_SCREENON_RESUME";

    public static final String UNBIND_USER="DL_unBindUser";
    public static final String ACCEPTER_DATA = "MMTP_ACCEPTER_DATA";

    /**
     * Builds a new HashMap with two entries. "appstat" is the app status code ("b" or "f") and
     * "netstat" is the ordinal of LinkManager's current link state. For example, a foreground app
     * in the link state with ordinal 2 gives {appstat=f, netstat=2}. Each call returns a fresh
     * map, so callers may add entries.
     */
    public static Map<String, String> createNetAppStatMap(){
        Map<String, String> extParams = new HashMap<>();
        AppStatusUtils.AppStatus appStatus = AppStatusUtils.getCurrentAppStatus();
        extParams.put("appstat", AppStatusUtils.getAppStatusValue(appStatus));
        extParams.put("netstat", String.valueOf(LinkManager.getImpl().getLinkState().ordinal()));
        return extParams;
    }
    /**
     * Used for strategy "2": joins the subtype and params with commas and logs at error level.
     * Null params print as "null", e.g. "CONN_TCP,succ,null,null".
     */
    private static void diagnoseLog(String subType, String param1, String param2, String param3){
        LogUtils.e(LOGTAG, subType + "," + param1 + "," +param2 + "," +param3);
    }

    /**
     * The whole body sits in a try that catches Throwable. A failure in the strategy lookup or the
     * monitor logger only produces an error log and never reaches the caller.
     */
    public static void monitor(String subType,String param1, String param2, String param3) {
        try {
            String syncInfoStrategy = SyncConfigStrategy.getSyncInfoStrategy();
            if("1".equals(syncInfoStrategy)){
                Performance performance = new Performance();
                performance.setSubType(subType);
                performance.setParam1(param1);
                performance.setParam2(param2);
                performance.setParam3(param3);

                LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_SYNCLINK, performance);
            }else if("2".equals(syncInfoStrategy)){
                diagnoseLog(subType, param1, param2, param3);
            }
        } catch(Throwable e) {
            LogUtils.e(LOGTAG, "monitor: [ TException "+e+" ]");
        }
    }

    /**
     * Like the four-argument form, but each extParams entry is copied onto the Performance record
     * as an extra param, and a null map is skipped. Under strategy "2" the extra params are not
     * written to the log line.
     */
    public static void monitor(String subType,String param1, String param2, String param3, Map<String, String> extParams) {
        try {
            String syncInfoStrategy = SyncConfigStrategy.getSyncInfoStrategy();
            if("1".equals(syncInfoStrategy)){
                Performance performance = new Performance();
                performance.setSubType(subType);
                performance.setParam1(param1);
                performance.setParam2(param2);
                performance.setParam3(param3);
                if (extParams != null)
                    for (Map.Entry<String, String> e : extParams.entrySet()) {
                        performance.addExtParam(e.getKey(), e.getValue());
                    }

                LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_SYNCLINK, performance);
            }else if("2".equals(syncInfoStrategy)){
                diagnoseLog(subType, param1, param2, param3);
            }
        } catch(Throwable e) {
            LogUtils.e(LOGTAG, "monitor: [ TException "+e+" ]");
        }
    }

    /**
     * Same routing as monitor; only the text of the error log written when reporting throws
     * differs.
     */
    public static void monitorExp(String subType,String param1, String param2, String param3) {
        try {
            String mmtpInfoStrategy = SyncConfigStrategy.getSyncInfoStrategy();
            if ("1".equals(mmtpInfoStrategy)) {
                Performance performance = new Performance();
                performance.setSubType(subType);
                performance.setParam1(param1);
                performance.setParam2(param2);
                performance.setParam3(param3);

                LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_SYNCLINK, performance);
            } else if("2".equals(mmtpInfoStrategy)){
                diagnoseLog(subType, param1, param2, param3);
            }
        } catch(Throwable e) {
            LogUtils.e(LOGTAG, "monitorExp: [ TException "+e+" ]");
        }
    }

    /**
     * Exception-report variant with extra params. extParams may be null, and the map is ignored
     * under strategy "2".
     */
    public static void monitorExp(String subType,String param1, String param2, String param3, Map<String, String> extParams) {
        try {
            String mmtpInfoStrategy = SyncConfigStrategy.getSyncInfoStrategy();
            if ("1".equals(mmtpInfoStrategy)) {
                Performance performance = new Performance();
                performance.setSubType(subType);
                performance.setParam1(param1);
                performance.setParam2(param2);
                performance.setParam3(param3);
                if (extParams != null)
                    for (Map.Entry<String, String> e : extParams.entrySet()) {
                        performance.addExtParam(e.getKey(), e.getValue());
                    }

                LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_SYNCLINK, performance);

            }else if("2".equals(mmtpInfoStrategy)){
                diagnoseLog(subType, param1, param2, param3);
            }
        } catch(Throwable e) {
            LogUtils.e(LOGTAG, "monitorExp: [ TException "+e+" ]");
        }
    }

    //反馈异常(如果可以，Param1带上errorCode，Param2带上errorMsg)
    public static void monitorForException(String exception, String exceptionType) {
        // Always reports under the business key "BIZ_SYNC" with a fresh app and network status
        // map. Unlike the monitor methods it is not gated by a strategy and has no try/catch, so
        // exceptions from the logger or LinkManager propagate to the caller.
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_SYNC", exception, exceptionType, createNetAppStatMap());
    }

    /**
     * 这个方法只供业务反馈消息发送和接收使用
     * subType: 消息发送或接收
     * param1: bizType
     * param2: dataId
     * param3: undefined
     * tags: msgId、ttid、deviceId、clientTs、bizBody
     */
    public static void monitors(String subType, String param1, String param2, String param3, Map<String, String> extParams)  {
        // Gated by the message strategy rather than the info strategy. There is no try/catch here,
        // so a failure in the lookup or in logging propagates to the caller.
        String syncMsgStrategy = SyncConfigStrategy.getSyncMsgStrategy();
        if("1".equals(syncMsgStrategy)){
            Performance performance = new Performance();
            performance.setSubType(subType);
            performance.setParam1(param1);
            performance.setParam2(param2);
            performance.setParam3(param3);
            if (extParams != null)
                for (Map.Entry<String, String> e : extParams.entrySet()) {
                    performance.addExtParam(e.getKey(), e.getValue());
                }

            // Reported under the protocol monitor point, which keeps message send and receive
            // events apart from link events.
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_SYNCPROTO, performance);
        }else if("2".equals(syncMsgStrategy)){
            diagnoseLog(subType, param1, param2, param3);
        }
    }
}
