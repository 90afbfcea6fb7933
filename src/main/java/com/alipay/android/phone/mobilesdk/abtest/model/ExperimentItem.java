package com.alipay.android.phone.mobilesdk.abtest.model;

import java.util.List;

/**
 * One experiment of a scenario as the client keeps it (stored as JSON): its ids, the app and
 * scenario entrance it belongs to, its time window, the pages (spm) it tracks, its parameters and
 * whether they were handed out. Two items are equal when all but the status match, so a fetched
 * item that did not change keeps its stored status.
 */
public class ExperimentItem {
    private String appId;
    private String experimentId;
    private long startTime;
    private long endTime;
    private Long scenarioId;
    private List<String> spmList;
    private String appName;
    private String scenarioEntrance;
    private List<ExperimentParam> params;
    private ExperimentStatusType experimentStatusType = ExperimentStatusType.INIT;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public void setExperimentId(String experimentId) {
        this.experimentId = experimentId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public List<String> getSpmList() {
        return spmList;
    }

    public void setSpmList(List<String> spmList) {
        this.spmList = spmList;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getScenarioEntrance() {
        return scenarioEntrance;
    }

    public void setScenarioEntrance(String scenarioEntrance) {
        this.scenarioEntrance = scenarioEntrance;
    }

    public List<ExperimentParam> getParams() {
        return params;
    }

    public void setParams(List<ExperimentParam> params) {
        this.params = params;
    }

    public ExperimentStatusType getExperimentStatusType() {
        return experimentStatusType;
    }

    public void setExperimentStatusType(ExperimentStatusType experimentStatusType) {
        this.experimentStatusType = experimentStatusType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExperimentItem)) {
            return false;
        }
        ExperimentItem other = (ExperimentItem) o;
        return startTime == other.startTime && endTime == other.endTime
                && java.util.Objects.equals(appId, other.appId)
                && java.util.Objects.equals(experimentId, other.experimentId)
                && java.util.Objects.equals(scenarioId, other.scenarioId)
                && java.util.Objects.equals(spmList, other.spmList)
                && java.util.Objects.equals(appName, other.appName)
                && java.util.Objects.equals(scenarioEntrance, other.scenarioEntrance)
                && java.util.Objects.equals(String.valueOf(params), String.valueOf(other.params));
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(experimentId, appName, scenarioEntrance, scenarioId);
    }

    @Override
    public String toString() {
        return "ExperimentItem{id=" + experimentId + ", app=" + appName + ", entrance=" + scenarioEntrance
                + ", scenarioId=" + scenarioId + ", time=" + startTime + "-" + endTime + ", spm=" + spmList
                + ", params=" + params + ", status=" + experimentStatusType + "}";
    }
}
