package com.alipay.mobile.nebulacore.core;

import android.content.Context;

import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.nebulax.app.AppContext;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Scenario;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.config.H5PluginConfigManager;
import com.alipay.mobile.nebulacore.plugin.H5BridgeExtensionPlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.node.Scope;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The pages that one start of the container opened, below the service in the container's tree.
 * The session ends when its last page is removed. It is also the NebulaX app of its pages, so
 * that bridge extensions bind to it.
 */
public class H5SessionImpl extends H5CoreTarget implements H5Session, App {

    private static final String TAG = "H5SessionImpl";

    private final Stack<H5Page> pages = new Stack<>();
    private final List<H5Listener> listeners = new ArrayList<>();
    private String id;
    private String serviceId;
    private H5Scenario scenario;
    private Bundle params;
    private Bundle sceneParams;
    private boolean exited;
    private String popParams;

    public H5SessionImpl(H5Service service) {
        h5Data = new H5MemData();
        setParent(service);
        H5Plugin plugin = H5PluginConfigManager.getInstance().createPlugin(H5Plugin.SCOPE_SESSION, getPluginManager());
        if (plugin != null) {
            getPluginManager().register(plugin);
        }
        getPluginManager().register(new H5BridgeExtensionPlugin());
    }

    public void addListener(H5Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(H5Listener listener) {
        listeners.remove(listener);
    }

    public List<H5Listener> getListeners() {
        return new ArrayList<>(listeners);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public synchronized Stack<H5Page> getPages() {
        return pages;
    }

    @Override
    public synchronized H5Page getTopPage() {
        return pages.isEmpty() ? null : pages.peek();
    }

    @Override
    public boolean addPage(H5Page page) {
        synchronized (this) {
            if (page == null || pages.contains(page)) {
                return false;
            }
            pages.push(page);
            if (params == null) {
                params = page.getParams();
            }
        }
        page.setParent(this);
        for (H5Listener listener : getListeners()) {
            listener.onPageCreated(page);
        }
        return true;
    }

    @Override
    public boolean removePage(H5Page page) {
        boolean empty;
        synchronized (this) {
            if (page == null || !pages.remove(page)) {
                return false;
            }
            empty = pages.isEmpty();
        }
        removeChild(page);
        for (H5Listener listener : getListeners()) {
            listener.onPageDestroyed(page);
        }
        if (empty) {
            endSession();
        }
        return true;
    }

    /** Closes every page of the session, the top one first. */
    @Override
    public boolean exitSession() {
        List<H5Page> all;
        synchronized (this) {
            all = new ArrayList<>(pages);
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            H5Page page = all.get(i);
            if (!page.pageIsClose()) {
                page.exitPage();
            }
            removePage(page);
        }
        endSession();
        return true;
    }

    private void endSession() {
        synchronized (this) {
            if (exited) {
                return;
            }
            exited = true;
        }
        H5Log.d(TAG, "session " + id + " ends");
        H5CoreNode parent = getParent();
        for (H5Listener listener : getListeners()) {
            listener.onSessionDestroyed(this);
        }
        if (parent != null) {
            parent.removeChild(this);
        }
        onRelease();
    }

    @Override
    public H5Scenario getScenario() {
        return scenario;
    }

    @Override
    public void setScenario(H5Scenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    @Override
    public Bundle getSceneParams() {
        return sceneParams;
    }

    public void setSceneParams(Bundle sceneParams) {
        this.sceneParams = sceneParams;
    }

    /** The container's pages load online: no offline package. */
    @Override
    public H5ContentProvider getWebProvider() {
        return null;
    }

    @Override
    public String getServiceWorkerID() {
        return null;
    }

    @Override
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    // ---- the NebulaX app ----

    @Override
    public long getNodeId() {
        return hashCode();
    }

    @Override
    public Node getParentNode() {
        return null;
    }

    @Override
    public void setParentNode(Node parent) {
    }

    @Override
    public Class<? extends Scope> getScopeType() {
        return App.class;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    /** A page pushed as a node joins the session's pages. */
    @Override
    public void pushChild(Node child) {
        if (child instanceof H5Page) {
            addPage((H5Page) child);
        }
    }

    @Override
    public synchronized Node popChild() {
        H5Page top = getTopPage();
        if (top != null) {
            removePage(top);
        }
        return top instanceof Node ? (Node) top : null;
    }

    @Override
    public Node peekChild() {
        H5Page top = getTopPage();
        return top instanceof Node ? (Node) top : null;
    }

    @Override
    public boolean removeChild(Node child) {
        return child instanceof H5Page && removePage((H5Page) child);
    }

    @Override
    public synchronized int getChildCount() {
        return pages.size();
    }

    @Override
    public synchronized Node getChildAt(int index) {
        if (index < 0 || index >= pages.size()) {
            return null;
        }
        H5Page page = pages.get(index);
        return page instanceof Node ? (Node) page : null;
    }

    @Override
    public synchronized boolean isChildless() {
        return pages.isEmpty();
    }

    @Override
    public String getAppId() {
        return serviceId != null ? serviceId : H5Utils.getString(params, "appId", null);
    }

    @Override
    public String getAppVersion() {
        return H5Utils.getString(params, "appVersion", null);
    }

    @Override
    public AppType getAppType() {
        return "YES".equalsIgnoreCase(H5Utils.getString(params, "isTinyApp")) ? AppType.WEB_TINY : AppType.WEB_H5;
    }

    /** The start source (the start parameter "nbsource", e.g. DEBUG), or ONLINE. */
    @Override
    public String getAppMode() {
        String source = H5Utils.getString(params, "nbsource");
        return TextUtils.isEmpty(source) ? "ONLINE" : source;
    }

    @Override
    public Bundle getStartParams() {
        return params;
    }

    /** Where the session is shown: the context of its top page, or null without a page. */
    @Override
    public AppContext getAppContext() {
        H5Page top = getTopPage();
        final H5Context h5Context = top == null ? null : top.getContext();
        if (h5Context == null) {
            return null;
        }
        return new AppContext() {
            @Override
            public Context getContext() {
                return h5Context.getContext();
            }
        };
    }

    @Override
    public Page getActivePage() {
        H5Page top = getTopPage();
        return top instanceof Page ? (Page) top : null;
    }

    @Override
    public String getPopParams() {
        return popParams;
    }

    @Override
    public void setPopParams(String popParams) {
        this.popParams = popParams;
    }

    /** Closes the top page (the session ends with its last page). */
    @Override
    public void performBack() {
        H5Page top = getTopPage();
        if (top != null) {
            top.exitPage();
        }
    }

    @Override
    public void exit() {
        exitSession();
    }

    @Override
    public boolean isDestroyed() {
        return exited;
    }
}
