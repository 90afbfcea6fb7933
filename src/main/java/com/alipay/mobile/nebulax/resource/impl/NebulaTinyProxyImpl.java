/*
 * Bridges tiny-app resource callbacks to Nebula services. Key events are forwarded to the
 * H5EventHandlerService implementation, and inTinyWebView checks the start parameters for the web
 * view tag that H5ApiManager supplies. The H5ApiManager provider is looked up lazily and kept once
 * found.
 */
package com.alipay.mobile.nebulax.resource.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5EventHandler;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.resource.api.NXResourceTinyProxy;

public class NebulaTinyProxyImpl implements NXResourceTinyProxy {

    /**
     * Stays null until a lookup succeeds, so a failed lookup is retried on the next call.
     */
    private H5ApiManager apiManager = null;

    @Override
    public void handleTinyAppKeyEvent(String event, String param) {
        // Any failure, including a failed cast of the found service, is logged and not rethrown.
        try {
            H5EventHandler h5EventHandler = (H5EventHandler) Utils.findServiceByInterface(
                    H5EventHandlerService.class.getName());
            if (h5EventHandler != null) {
                h5EventHandler.onTinyAppProcessEvent(event, param);
            }
        } catch (Throwable error) {
            NXLogger.w("NebulaXRes:TinyProxy", "handleTinyAppKeyEvent error", error);
        }
    }

    @Override
    public boolean inTinyWebView(Bundle startParams) {
        H5ApiManager apiManager = getApiManager();
        if (apiManager != null) {
            String webViewTag = apiManager.getWebViewTag();
            // True only when the manager exists, its tag is non-empty, and startParams holds a
            // non-empty value under that tag.
            if (!TextUtils.isEmpty(webViewTag)) {
                String webViewTagValue = H5Utils.getString(startParams, webViewTag);
                return !TextUtils.isEmpty(webViewTagValue);
            }
        }
        return false;
    }

    private H5ApiManager getApiManager() {
        if (apiManager == null) {
            apiManager = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
        }
        return apiManager;
    }

}
