package com.ali.user.mobile.register.router;

import java.lang.ref.WeakReference;

/**
 * The register screen on top, which the routers hand the registration's changes to.
 */
public class RouterPages {

    private static WeakReference<IRouterHandler> sTopHandler;

    public static synchronized void updateTopHandler(IRouterHandler handler) {
        sTopHandler = handler == null ? null : new WeakReference<IRouterHandler>(handler);
    }

    public static synchronized IRouterHandler getTopHandler() {
        return sTopHandler == null ? null : sTopHandler.get();
    }
}
