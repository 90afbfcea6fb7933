package com.alipay.mobile.framework.service.ext.openplatform.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A stage: a page (or a section of a page) of apps, by its code, under its parent stage, with its
 * name and its apps in order. A stage may be hidden, and may name the app that shows for a limited
 * time on it.
 */
public class Stage {

    private String stageCode;
    private String parentStageCode;
    private String stageName;
    private boolean needHide;
    private String timeLimitApp;
    private List<App> apps = new ArrayList<App>();

    public String getStageCode() {
        return stageCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public String getParentStageCode() {
        return parentStageCode;
    }

    public void setParentStageCode(String parentStageCode) {
        this.parentStageCode = parentStageCode;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public boolean isNeedHide() {
        return needHide;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }

    public String getTimeLimitApp() {
        return timeLimitApp;
    }

    public void setTimeLimitApp(String timeLimitApp) {
        this.timeLimitApp = timeLimitApp;
    }

    public List<App> getApps() {
        return apps;
    }

    public void setApps(List<App> apps) {
        this.apps = apps;
    }
}
