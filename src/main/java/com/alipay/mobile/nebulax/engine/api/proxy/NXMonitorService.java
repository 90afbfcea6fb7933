package com.alipay.mobile.nebulax.engine.api.proxy;

import com.alipay.mobile.nebulax.common.Proxiable;

/** The client monitor as the NebulaX engine uses it: the traffic that pages' requests used. */
public interface NXMonitorService extends Proxiable {

    void noteTraficConsume(String appId, String pageInstanceId, long messageId, long traffic, String dataflowId,
                           String parentId);
}
