/*
 * Intercepts getStartupParams events and runs the page and its start params through
 * SceneConverter.convert, when the event carries a page. The interceptor always returns false, so
 * it never reports the event as handled here.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.tinyappservice.scene.SceneConverter;

public class H5TinyPagePlugin extends H5SimplePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ACTION_GET_STARTUP_PARAMS = "getStartupParams";

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The literal has the same value as ACTION_GET_STARTUP_PARAMS.
        if ("getStartupParams".equals(event.getAction())) {//将启动参数中的 channel 转换为 scene
            convertChannelToScene(event);
        }
        return false;
    }

    /**
     * Does nothing when the event has no page. Otherwise it passes the page, its params and the
     * flag true to SceneConverter.
     */
    private void convertChannelToScene(H5Event event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "convertChannelToScene(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        H5Page h5Page = event.getH5page();
        if (h5Page != null) {
            SceneConverter.convert(h5Page, h5Page.getParams(), true);
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Registers only getStartupParams, and unlike the other plugins here it does not call
        // super.onPrepare.
        filter.addAction(ACTION_GET_STARTUP_PARAMS);
    }
}
