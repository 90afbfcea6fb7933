package com.alipay.mobile.monitor.api;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's traffic monitor: each use of traffic is written to the monitor log as a data
 * flow record; the degrade config (from the config service) is kept as given.
 */
public class ClientMonitor {

    private static final ClientMonitor INSTANCE = new ClientMonitor();

    private volatile String traficDegradeCfg;

    public static ClientMonitor getInstance() {
        return INSTANCE;
    }

    /** The bytes the app sent and received so far. */
    public TrafficConsumeInfo loadTrafficConsumeInfo() {
        return TrafficConsumeInfo.now();
    }

    public void updateTraficDegradeCfg(String config) {
        if (!TextUtils.isEmpty(config)) {
            traficDegradeCfg = config;
        }
    }

    public String getTraficDegradeCfg() {
        return traficDegradeCfg;
    }

    /**
     * A use of traffic: by a request to a host (its operation, the request and response sizes
     * and the caller), or by a page of an app (the page, the message id, the bytes and the
     * parent).
     */
    public void noteTraficConsume(String host, String operationType, long reqSize, long respSize,
                                  DataflowID dataflowId, String source) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("operation", operationType);
        params.put("source", source);
        LoggerFactory.getMonitorLogger().dataflow(DataflowModel.obtain(dataflowId, host, reqSize, respSize, params));
    }
}
