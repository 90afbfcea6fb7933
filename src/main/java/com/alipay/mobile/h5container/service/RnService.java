package com.alipay.mobile.h5container.service;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * The native (React Native) engine of tiny apps as a framework service: it adds a page's native
 * view, creates its web views and answers from its cache. No such engine is built into this
 * program, so the framework has no such service and H5Environment.getRnService() gives null.
 */
public abstract class RnService extends ExternalService {

    public abstract void init();

    /** Shows the page's native view in the fragments of that manager; false when it can't. */
    public abstract boolean addRnView(H5Page page, FragmentManager fragmentManager);

    public abstract boolean removeRnView(H5Page page, FragmentManager fragmentManager);

    /** A web view of the engine, or null. */
    public abstract Object createWebView(Context context);

    /** The engine's cached response for a url, or null. */
    public abstract WebResourceResponse getResponse(String url);
}
