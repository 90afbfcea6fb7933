package com.alipay.mobile.nebulacore;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.api.NebulaService;
import com.alipay.mobile.nebulacore.core.H5CoreTarget;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;

import java.util.Stack;

/** The container's entry points: its service, its providers, its debug switch. */
public class Nebula {

    /** True in debuggable builds: the container then logs more and allows debugging its pages. */
    public static boolean DEBUG = false;

    private static NebulaService service;

    /** Called by the service when it is created. */
    public static void setService(NebulaService h5Service) {
        service = h5Service;
        DEBUG = H5Utils.isDebuggable(H5Environment.getContext());
    }

    public static NebulaService getService() {
        return service;
    }

    public static H5ProviderManager getProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    /**
     * The pages of a session without those started ahead of time (the start parameter
     * "isPrerender"), in the same order; null for null pages.
     */
    public static Stack<H5Page> getSessionPagesWithOutPrerender(Stack<H5Page> pages) {
        if (pages == null) {
            return null;
        }
        Stack<H5Page> result = new Stack<H5Page>();
        for (H5Page page : pages) {
            if (page != null && !H5Utils.getBoolean(page.getParams(), "isPrerender", false)) {
                result.push(page);
            }
        }
        return result;
    }

    private static final Dispatcher dispatcher = new Dispatcher();

    /** Sends events into the container's node tree (from its target up to the root's plugins). */
    public static Dispatcher getDispatcher() {
        return dispatcher;
    }

    /** Sends an event with its target node through the nodes above it, as a node's own sendEvent does. */
    public static class Dispatcher {

        public boolean sendEvent(String action, JSONObject param, H5CoreNode target) {
            H5Event event = new H5Event.Builder().action(action).param(param).target(target).build();
            return H5CoreTarget.dispatch(event, null);
        }
    }
}
