package com.alipay.mobile.nebulax.engine.api.proxy;

import com.alipay.mobile.nebulax.common.Proxiable;

import java.util.HashMap;

/** What the NebulaX engine asks of the H5 container: service workers' push messages. */
public interface NXH5Service extends Proxiable {

    void sendServiceWorkerPushMessage(HashMap<String, String> message);
}
