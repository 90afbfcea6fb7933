package com.alipay.mobile.common.logging.api.behavor;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * One behaviour record (a click, an event, a page opened ...): the use case, the seed (the spot
 * on the page), the app, up to three parameters and a map of further parameters. Built directly
 * with its setters or through {@link Builder}, and handed to the {@link BehavorLogger}.
 */
public class Behavor {

    private String userCaseID;
    private String seedID;
    private String appID;
    private String appVersion;
    private String viewID;
    private String refViewID;
    private String param1;
    private String param2;
    private String param3;
    private String behaviourPro;
    private String logPro;
    private String legacyParam;
    private String url;
    private String pageId;
    private String trackId;
    private String trackDesc;
    private String xPath;
    private String entityContentId;
    private String abTestInfo;
    private String status;
    private String statusMsg;
    private String spmStatus;
    private int loggerLevel = 2;
    private final Map<String, String> extParams = new HashMap<String, String>();

    public String getUserCaseID() {
        return userCaseID;
    }

    public void setUserCaseID(String userCaseID) {
        this.userCaseID = userCaseID;
    }

    public String getSeedID() {
        return seedID;
    }

    public void setSeedID(String seedID) {
        this.seedID = seedID;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public String getRefViewID() {
        return refViewID;
    }

    public void setRefViewID(String refViewID) {
        this.refViewID = refViewID;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getBehaviourPro() {
        return behaviourPro;
    }

    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }

    public String getLogPro() {
        return logPro;
    }

    public void setLogPro(String logPro) {
        this.logPro = logPro;
    }

    public String getLegacyParam() {
        return legacyParam;
    }

    public void setLegacyParam(String legacyParam) {
        this.legacyParam = legacyParam;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackDesc() {
        return trackDesc;
    }

    public void setTrackDesc(String trackDesc) {
        this.trackDesc = trackDesc;
    }

    public String getxPath() {
        return xPath;
    }

    public void setxPath(String xPath) {
        this.xPath = xPath;
    }

    public String getEntityContentId() {
        return entityContentId;
    }

    public void setEntityContentId(String entityContentId) {
        this.entityContentId = entityContentId;
    }

    public String getAbTestInfo() {
        return abTestInfo;
    }

    public void setAbTestInfo(String abTestInfo) {
        this.abTestInfo = abTestInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getSpmStatus() {
        return spmStatus;
    }

    public void setSpmStatus(String spmStatus) {
        this.spmStatus = spmStatus;
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    public void setExtParam(Map<String, String> params) {
        extParams.clear();
        if (params != null) {
            extParams.putAll(params);
        }
    }

    public void removeExtParam(String key) {
        extParams.remove(key);
    }

    @Override
    public String toString() {
        return "Behavor{userCaseID=" + userCaseID + ", seedID=" + seedID + ", appID=" + appID
                + ", behaviourPro=" + behaviourPro + ", param1=" + param1 + ", param2=" + param2
                + ", param3=" + param3 + ", pageId=" + pageId + ", extParams=" + extParams + "}";
    }

    /**
     * Builds a {@link Behavor} in one chain and may hand it to the logger at the end.
     */
    public static class Builder {

        private final Behavor behavor = new Behavor();

        public Builder(String userCaseID) {
            behavor.setUserCaseID(userCaseID);
        }

        public Builder setSeedID(String seedID) {
            behavor.setSeedID(seedID);
            return this;
        }

        public Builder setAppID(String appID) {
            behavor.setAppID(appID);
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            behavor.setAppVersion(appVersion);
            return this;
        }

        public Builder setViewID(String viewID) {
            behavor.setViewID(viewID);
            return this;
        }

        public Builder setRefViewID(String refViewID) {
            behavor.setRefViewID(refViewID);
            return this;
        }

        public Builder setParam1(String param1) {
            behavor.setParam1(param1);
            return this;
        }

        public Builder setParam2(String param2) {
            behavor.setParam2(param2);
            return this;
        }

        public Builder setParam3(String param3) {
            behavor.setParam3(param3);
            return this;
        }

        public Builder setBehaviourPro(String behaviourPro) {
            behavor.setBehaviourPro(behaviourPro);
            return this;
        }

        public Builder setLogPro(String logPro) {
            behavor.setLogPro(logPro);
            return this;
        }

        public Builder setLegacyParam(String legacyParam) {
            behavor.setLegacyParam(legacyParam);
            return this;
        }

        public Builder setUrl(String url) {
            behavor.setUrl(url);
            return this;
        }

        public Builder setPageId(String pageId) {
            behavor.setPageId(pageId);
            return this;
        }

        public Builder setTrackId(String trackId) {
            behavor.setTrackId(trackId);
            return this;
        }

        public Builder setTrackDesc(String trackDesc) {
            behavor.setTrackDesc(trackDesc);
            return this;
        }

        public Builder setxPath(String xPath) {
            behavor.setxPath(xPath);
            return this;
        }

        public Builder setEntityContentId(String entityContentId) {
            behavor.setEntityContentId(entityContentId);
            return this;
        }

        public Builder setAbTestInfo(String abTestInfo) {
            behavor.setAbTestInfo(abTestInfo);
            return this;
        }

        public Builder setStatus(String status) {
            behavor.setStatus(status);
            return this;
        }

        public Builder setStatusMsg(String statusMsg) {
            behavor.setStatusMsg(statusMsg);
            return this;
        }

        public Builder setLoggerLevel(int loggerLevel) {
            behavor.setLoggerLevel(loggerLevel);
            return this;
        }

        public Builder addExtParam(String key, String value) {
            behavor.addExtParam(key, value);
            return this;
        }

        public Behavor build() {
            return behavor;
        }

        public void click() {
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public void click(Context context) {
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public void openPage() {
            LoggerFactory.getBehavorLogger().openPage(behavor);
        }

        public void submit() {
            LoggerFactory.getBehavorLogger().submit(behavor);
        }

        public void autoOpenPage() {
            LoggerFactory.getBehavorLogger().autoOpenPage(behavor);
        }

        public void longClick() {
            LoggerFactory.getBehavorLogger().longClick(behavor);
        }

        public void slide() {
            LoggerFactory.getBehavorLogger().slide(behavor);
        }

        public void event(String eventId) {
            LoggerFactory.getBehavorLogger().event(eventId, behavor);
        }
    }
}
