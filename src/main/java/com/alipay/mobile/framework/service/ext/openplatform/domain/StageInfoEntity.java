package com.alipay.mobile.framework.service.ext.openplatform.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite-mapped row holding, for one user and stage, the stage's name and how its apps show (the
 * AppStageInfo list as JSON).
 */
public class StageInfoEntity {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(index = true)
    private String userId;

    @DatabaseField(index = true)
    private String stageCode;

    @DatabaseField
    private String stageName;

    @DatabaseField
    private String appStageShow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStageCode() {
        return stageCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getAppStageShow() {
        return appStageShow;
    }

    public void setAppStageShow(String appStageShow) {
        this.appStageShow = appStageShow;
    }
}
