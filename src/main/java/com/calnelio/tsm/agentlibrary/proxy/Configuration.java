/*
 * Mutable settings bundle: an Android application context, a connection timeout that starts at
 * 30000, an MMIInfo and an SE reader name. The MMIInfo is copied on both set and get, so no caller
 * holds the stored instance.
 */
package com.calnelio.tsm.agentlibrary.proxy;

import android.content.Context;

public class Configuration {
    public static final int DEFAULT_CONNECTION_TIMEOUT = 30000;
    private Context applicationContext;
    private int defaultConnectionTimeout;
    private MMIInfo mmiInfo;
    private String seReaderName;

    public Configuration() {
        this.defaultConnectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public int getDefaultConnectionTimeout() {
        return defaultConnectionTimeout;
    }

    /**
     * Returns a fresh copy on each call; if nothing was set, the copy has null id and version
     * rather than being null itself.
     */
    public MMIInfo getMmiInfo() {
        return new MMIInfo(mmiInfo);
    }

    public String getSEReaderName() {
        return seReaderName;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setDefaultConnectionTimeout(int timeout) {
        defaultConnectionTimeout = timeout;
    }

    /**
     * Copies the argument; a null argument stores an MMIInfo with both fields null.
     */
    public void setMmiInfo(MMIInfo mMIInfo) {
        mmiInfo = new MMIInfo(mMIInfo);
    }

    public void setSEReaderName(String seReaderName) {
        this.seReaderName = seReaderName;
    }
}
