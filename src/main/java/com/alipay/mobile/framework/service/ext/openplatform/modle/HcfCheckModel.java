package com.alipay.mobile.framework.service.ext.openplatform.modle;

import com.alipay.mobile.framework.service.ext.openplatform.app.App;

/** The answer to a check of a card app: the app, and whether it is installed. */
public class HcfCheckModel {

    private App app;
    private boolean installed;

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
