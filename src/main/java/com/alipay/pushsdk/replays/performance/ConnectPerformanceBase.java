/*
 * Base for connection monitor records. A subclass names its subtype, and recordConnect stamps that
 * subtype onto the record, optionally uploads it to the network monitor point, and always passes
 * it to LogUtil.d. toString renders the record as space-separated fields for that log line.
 */
package com.alipay.pushsdk.replays.performance;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.pushsdk.util.log.LogUtil;

import java.util.Map;

public abstract class ConnectPerformanceBase extends Performance{
    
    public abstract String getConnectSubType();

    /**
     * The subtype is set here, before the upload, so a subclass never sets it itself. Passing
     * false still produces the local log line.
     */
    public final void recordConnect(boolean uploadPerfLog) {
        setSubType(getConnectSubType());
        if (uploadPerfLog) {
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_NETWORK, this);
        }
        LogUtil.d("connect_replay " + this.toString());
    }

    public final void setTunnel(int tunnel) {
        addExtParam("tunnel", String.valueOf(tunnel));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getSubType()).append(" ");
        sb.append(getParam1()).append(" ");
        sb.append(getParam2()).append(" ");
        sb.append(getParam3()).append(" ");
        Map<String, String> extParams = getExtPramas();
        if (extParams != null) {
            for (String key : extParams.keySet()) {
                sb.append(key + ":" + extParams.get(key) + " ");
            }
        }
        return sb.toString();
    }
}
