package com.alipay.android.phone.mobilesdk.abtest.util.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the experiment headers did on the RPCs since the last report: per RPC operation type the
 * experiment ids written into its request ("w") and whether its response asked for a refresh
 * ("r"). The config update's log takes the entries and clears them.
 */
public class RpcIdContentMonitor {
    private static final ConcurrentHashMap<String, String> rpcIdContent = new ConcurrentHashMap<String, String>();

    public static void record(String operationType, String content) {
        if (operationType != null && content != null) {
            rpcIdContent.put(operationType, content);
        }
    }

    public static synchronized String getLogInfoAndReset() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : rpcIdContent.entrySet()) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
            rpcIdContent.remove(entry.getKey(), entry.getValue());
        }
        return sb.toString();
    }

    public static int getRpcidContentSize() {
        return rpcIdContent.size();
    }
}
