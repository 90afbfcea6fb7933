package com.alipay.mobile.h5container.service;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The UC web core as a framework service: it creates the core's web views, answers from the
 * core's cache and tells its version and user agent. No core is built into this program, so the
 * framework has no such service and {@code H5ServiceUtils.getUcService()} gives null.
 */
public abstract class UcService extends ExternalService {

    /** A web view of the core for a NebulaX page, or of the system when useSystemWebView. */
    public abstract Object createWebViewForNebulaX(Context context, boolean lazyInit, boolean useSystemWebView);

    public abstract String getDefaultUserAgent(Context context);

    /** The core's cached response for a url, or null. */
    public abstract WebResourceResponse getResponse(String url);

    public abstract String getUcVersion();

    /** Starts the core (and its service when initService); true once it is ready. */
    public abstract boolean init(boolean initService);

    /** Unpacks the core's native libraries; the path they are in. */
    public abstract String initUC7zSo();
}
