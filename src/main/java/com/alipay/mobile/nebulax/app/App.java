package com.alipay.mobile.nebulax.app;

import android.os.Bundle;

import com.alipay.mobile.nebulax.kernel.node.DataNode;
import com.alipay.mobile.nebulax.kernel.node.Scope;

/** A running app of the NebulaX runtime: its id, type and start parameters; its pages are its children. */
public interface App extends DataNode, Scope {

    /** What an app runs as: a web app, a tiny app (web), or a native (Cube) app. */
    enum AppType {
        WEB_H5(false),
        WEB_TINY(true),
        WEB_TINY_INNER(true),
        NATIVE_CUBE(true);

        private final boolean tiny;

        AppType(boolean tiny) {
            this.tiny = tiny;
        }

        public boolean isTiny() {
            return tiny;
        }
    }

    String getAppId();

    String getAppVersion();

    AppType getAppType();

    /**
     * How the app was started: its start source (the start parameter "nbsource", e.g. DEBUG for a
     * developer's version), ONLINE for an app as published.
     */
    String getAppMode();

    Bundle getStartParams();

    Bundle getSceneParams();

    /** Where the app is shown. */
    AppContext getAppContext();

    /** The page the user sees now (the top page), or null. */
    Page getActivePage();

    /** The parameters the last closed page left for the page below it (popWindow's data). */
    String getPopParams();

    void setPopParams(String popParams);

    /** Goes back: closes the top page, or the app with its last page. */
    void performBack();

    void exit();

    boolean isDestroyed();
}
