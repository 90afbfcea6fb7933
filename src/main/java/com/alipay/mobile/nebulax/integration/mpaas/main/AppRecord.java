/*
 * Holds the state of one app launch: its appId, start and scene params, a start token, and
 * package-private fields describing the lite process and activity task. The token is a millisecond
 * timestamp written into sceneParams under "startToken" both at construction and in setToken, so
 * the bundle carries the current token. isReady requires appReady to be set and a lite process
 * that already has a reply Messenger.
 */
package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.app.ActivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class AppRecord {
    boolean receivedRemoteReady;
    Class activityClz;
    @Nullable
    ImmutableLiteProcess liteProcess;
    ActivityManager.RunningTaskInfo runningTaskInfo;
    boolean isTaskRoot;

    String appId;
    Bundle startParams;

    Bundle sceneParams;

    long startToken;

    // 是否已经ready
    boolean appReady;

    AppRecord(String appId, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startToken = System.currentTimeMillis();
        this.startParams = startParams;
        // A null sceneParams is replaced with an empty Bundle, so the putLong below and setToken
        // have a bundle to write into.
        this.sceneParams = sceneParams == null ? new Bundle() : sceneParams;
        this.sceneParams.putLong("startToken", this.startToken);
        this.appReady = false;
    }

    public String getAppId() {
        return appId;
    }

    public Bundle getSceneParams() {
        return sceneParams;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    public long getStartToken() {
        return startToken;
    }

    public boolean isReady() {
        // Readiness needs all three: the appReady flag, a non-null liteProcess, and that process's
        // reply Messenger.
        return appReady && liteProcess != null && liteProcess.getReplyTo() != null;
    }

    /**
     * Points both bundles at this class's loader so their Parcelable values can be read back; null
     * bundles are skipped.
     */
    void setParamClassLoader() {
        if (startParams != null) {
            startParams.setClassLoader(AppRecord.class.getClassLoader());
        }
        if (sceneParams != null) {
            sceneParams.setClassLoader(AppRecord.class.getClassLoader());
        }
    }

    /**
     * Updates the field and the "startToken" bundle entry together so the two never disagree.
     */
    void setToken(long token) {
        this.startToken = token;
        this.sceneParams.putLong("startToken", this.startToken);
    }

    @Override
    public String toString() {
        // Calls isReady, so the printed ready state reflects the lite process at the moment of
        // printing.
        return "AppRecord{" +
                "startToken=" + startToken +
                ", appId='" + appId + '\'' +
                ", activityClz=" + activityClz +
                ", ready=" + isReady() +
                ", liteProcess=" + liteProcess +
                '}';
    }
}
