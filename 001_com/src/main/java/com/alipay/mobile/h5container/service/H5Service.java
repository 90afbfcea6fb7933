package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageCallback;
import com.alipay.mobile.h5container.api.H5PageCreateCallback;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

import java.util.Stack;

/**
 * The H5 container: opens web pages in the client's own screens or in views of other screens,
 * keeps the sessions of pages, and passes the pages' JS calls and the client's events to plugins.
 * It is the root node of the container's tree.
 */
public abstract class H5Service implements H5CoreNode {

    /** Creates a page in the given activity, its content view ready to be shown there. */
    public abstract H5Page createPage(Activity activity, H5Bundle bundle);

    public abstract void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener);

    public abstract void createPageAsync(Activity activity, H5Bundle bundle, H5PageCallback callback);

    public abstract void createPageAsync(Activity activity, H5Bundle bundle, H5PageCreateCallback callback);

    /** Declares a plugin that the container creates when one of its events first arrives. */
    public abstract boolean addPluginConfig(H5PluginConfig config);

    public abstract H5ProviderManager getProviderManager();

    public abstract H5Session getTopSession();

    /** The top page of the top session, or null. */
    public abstract H5Page getTopH5Page();

    public abstract Stack<H5Session> getSessions();

    public abstract H5Session getSessionByAppId(String appId);

    public abstract boolean sendEvent(com.alipay.mobile.h5container.api.H5Event event);

    /** Data that pages of the same site share for the life of the process. */
    public abstract String getSharedData(String key);

    public abstract void putSharedData(String key, String value);

    public abstract boolean permitLocation(String url);

    public abstract void initServicePlugin();
}
