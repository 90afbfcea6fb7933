package com.alipay.mobile.security.faceauth.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A face check's request: the caller's tag, scene and app, and the properties its records carry. */
public class AntDetectParameter implements Serializable {

    private String tag;
    private int scene;
    private int appID;
    private String apdid;
    private String remoteUrl;
    private boolean autoClose;
    private HashMap<String, String> extProperty = new HashMap<String, String>();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getAppID() {
        return appID;
    }

    public String getApdid() {
        return apdid;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public Map<String, String> getExtProperty() {
        return extProperty;
    }

    public void addExtProperty(String key, String value) {
        extProperty.put(key, value);
    }
}
