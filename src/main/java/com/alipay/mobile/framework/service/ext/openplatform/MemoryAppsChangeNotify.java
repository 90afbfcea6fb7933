package com.alipay.mobile.framework.service.ext.openplatform;

/** What the app center tells its observers when the apps in memory change: the parent stage that changed. */
public class MemoryAppsChangeNotify {

    private final String parentStageCode;

    public MemoryAppsChangeNotify(String parentStageCode) {
        this.parentStageCode = parentStageCode;
    }

    public String getParentStageCode() {
        return parentStageCode;
    }
}
