package com.alipay.mobile.security.faceauth.model;

/**
 * The fixed part of one face behaviour record: use case, action ("event", "clicked",
 * "openPage"), app and seed ids, biz type and log priority.
 */
public class MetaRecord {
    /** The priority of a record the table gives none. */
    private static final int DEFAULT_PRIORITY = 2;

    private final String caseID;
    private final String actionID;
    private final String appID;
    private final String seedID;
    private final String bizType;
    private final int priority;

    public MetaRecord(String caseID, String actionID, String appID, String seedID, String bizType) {
        this(caseID, actionID, appID, seedID, bizType, DEFAULT_PRIORITY);
    }

    public MetaRecord(String caseID, String actionID, String appID, String seedID, String bizType, int priority) {
        this.caseID = caseID;
        this.actionID = actionID;
        this.appID = appID;
        this.seedID = seedID;
        this.bizType = bizType;
        this.priority = priority;
    }

    public String getCaseID() {
        return caseID;
    }

    public String getActionID() {
        return actionID;
    }

    public String getAppID() {
        return appID;
    }

    public String getSeedID() {
        return seedID;
    }

    public String getBizType() {
        return bizType;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "MetaRecord{" + caseID + "," + actionID + "," + appID + "," + seedID + "}";
    }
}
