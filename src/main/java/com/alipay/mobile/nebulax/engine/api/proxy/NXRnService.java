package com.alipay.mobile.nebulax.engine.api.proxy;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebulax.common.Proxiable;
import com.alipay.mobile.nebulax.kernel.node.Node;

/** What the NebulaX engine asks of the native (React Native) engine of tiny apps. */
public interface NXRnService extends Proxiable {

    void init();

    boolean addRnView(Node node, FragmentManager fragmentManager);

    boolean removeRnView(Node node, FragmentManager fragmentManager);

    Object createWebView(Context context);

    WebResourceResponse getResponse(String url);
}
