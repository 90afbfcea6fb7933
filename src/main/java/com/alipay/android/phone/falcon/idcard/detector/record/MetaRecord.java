package com.alipay.android.phone.falcon.idcard.detector.record;

/**
 * The fixed part of one behaviour record of the ID-card detector: its use case, action
 * ("event", "clicked", "openPage"), app and seed ids, and an extra field the table leaves empty.
 */
public class MetaRecord {
    private final String caseID;
    private final String actionID;
    private final String appID;
    private final String seedID;
    private final String extra;

    public MetaRecord(String caseID, String actionID, String appID, String seedID, String extra) {
        this.caseID = caseID;
        this.actionID = actionID;
        this.appID = appID;
        this.seedID = seedID;
        this.extra = extra;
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

    public String getExtra() {
        return extra;
    }
}
