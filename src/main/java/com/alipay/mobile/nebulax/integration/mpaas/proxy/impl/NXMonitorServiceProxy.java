/*
 * Forwards the engine's traffic-consumption records to the platform client monitor, turning the
 * data-flow id string into a DataflowID on the way.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.monitor.api.ClientMonitor;
import com.alipay.mobile.nebulax.engine.api.proxy.NXMonitorService;

/**
 * 性能监控代理实现
 */
public class NXMonitorServiceProxy implements NXMonitorService {

    @Override
    public void noteTraficConsume(String appId, String pageInstancId, long messageId, long trafic, String dataflowId, String parentId) {
        ClientMonitor.getInstance().noteTraficConsume(appId, pageInstancId, messageId, trafic, DataflowID.fromString(dataflowId), parentId);
    }
}
