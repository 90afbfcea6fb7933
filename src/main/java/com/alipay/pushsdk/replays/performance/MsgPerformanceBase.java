/*
 * Base for per-message monitor records, with the same text layout as connection records: subtype,
 * the three params, then each ext param as key:value, each followed by a space.
 */
package com.alipay.pushsdk.replays.performance;

import com.alipay.mobile.common.logging.api.monitor.Performance;

import java.util.Map;

/*
基类
 */
public abstract class MsgPerformanceBase extends Performance {
    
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
                sb.append(key);
                sb.append(":");
                sb.append(extParams.get(key));
                sb.append(" ");
            }
        }
        return sb.toString();
    }
    
    /**
     * This is not applied automatically; MsgRecorder copies it into the subtype with setSubType
     * before uploading.
     */
    public abstract String getMsgSubType();

}
