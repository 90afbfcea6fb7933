package com.alipay.mobile.nebulax.engine.api.proxy;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebulax.common.Proxiable;

/** What the NebulaX engine asks of the UC web core: web views, its cache, version and agent. */
public interface NXUcService extends Proxiable {

    Object createWebView(Context context, boolean lazyInit, boolean useSystemWebView);

    String getDefaultUserAgent(Context context);

    WebResourceResponse getResponse(String url);

    String getUcVersion();

    boolean init(boolean initService);

    String initUC7zSo();
}
