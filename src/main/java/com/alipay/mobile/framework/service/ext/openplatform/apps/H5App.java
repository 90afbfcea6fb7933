package com.alipay.mobile.framework.service.ext.openplatform.apps;

/**
 * A web app: its pages are served from the net and run in the web container, so it counts as
 * installed once it is on offer; it opens through the framework under its app id.
 */
public class H5App extends NativeApp {

    @Override
    public boolean isAlipayApp() {
        return appInfo != null && appInfo.isAlipayApp();
    }

    @Override
    public boolean isNeedAuth() {
        return appInfo != null && appInfo.isNeedAuthorize();
    }

    @Override
    public boolean isInstalled() {
        return !isOffline();
    }
}
