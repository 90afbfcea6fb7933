/*
 * Immutable holder for a remote configuration parsed from a JSON string. toString renders the
 * fields back in a JSON-like form.
 */
package com.alipay.berserker.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfig {

    public final String launchTimeZones;
    public final int adjPolicyFlag;
    public final long networkSyncInterval;
    public final String restartLimit;
    public final String safeAppList;
    public final String easyDeadThreshold;

    /**
     * All six keys are required, and a missing key throws JSONException. adjPolicyFlag and
     * networkSyncInterval are read as strings and then parsed, so "2" and 2 both give 2, while
     * text that is not a number throws NumberFormatException.
     */
    public RemoteConfig(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        launchTimeZones = object.getString("launchTimeZones");
        adjPolicyFlag = Integer.parseInt(object.getString("adjPolicyFlag"));
        networkSyncInterval = Long.parseLong(object.getString("networkSyncInterval"));
        restartLimit = object.getString("restartLimit");
        safeAppList = object.getString("safeAppList");
        easyDeadThreshold = object.getString("easyDeadThreshold");
    }

    @Override
    public final String toString() {
        return "{launchTimeZones:"+launchTimeZones+
                ",adjPolicyFlag:"+adjPolicyFlag+
                ",networkSyncInterval:"+networkSyncInterval+
                ",restartLimit:"+restartLimit+
                ",safeAppList:"+safeAppList+
                ",easyDeadThreshold:"+easyDeadThreshold+
                "}";
    }
}
