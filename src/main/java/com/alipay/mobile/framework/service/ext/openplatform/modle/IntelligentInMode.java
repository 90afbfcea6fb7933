package com.alipay.mobile.framework.service.ext.openplatform.modle;

/**
 * An app asked about in an intelligent (search or recommendation) query of the app center: its
 * app id and the stage it was found on.
 */
public class IntelligentInMode {
    private String appId;
    private String stageCode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getStageCode() {
        return stageCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }
}
