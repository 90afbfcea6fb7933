/*
 * Forwards service worker push messages from the framework to the H5 container's H5Service, which
 * is fetched anew from H5ServiceUtils on every call.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebulax.engine.api.proxy.NXH5Service;

import java.util.HashMap;

public class NXH5ServiceProxy implements NXH5Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag used only for the two debug log lines below.
     */
    private String logTag = "NebulaXInt.NXH5ServiceProxy";

    @Override
    public void sendServiceWorkerPushMessage(HashMap<String, String> hashMap) {
        if (!PatchProxy.proxy(new Object[]{hashMap}, this, changeQuickRedirect, false, "sendServiceWorkerPushMessage(java.util.HashMap)", new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            H5Service h5Service = H5ServiceUtils.getH5Service();
            // When no H5Service is available, the map is dropped: the only trace is a debug log
            // line, and the caller gets no return value or exception.
            if (h5Service != null) {
                H5Log.d(this.logTag, "sendServiceWorkerPushMessage");
                h5Service.sendServiceWorkerPushMessage(hashMap);
                return;
            }
            H5Log.d(this.logTag, "sendServiceWorkerPushMessage  h5Service == null");
        }
    }
}
