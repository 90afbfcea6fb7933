package com.alipay.mobile.quinox.startup;

/**
 * Tells a restart of the process by the system (a background restart, no UI) from a start by the
 * user: the launcher activity says when its UI has started.
 */
public class AnomalousRestartProcessor {

    private static final AnomalousRestartProcessor sInstance = new AnomalousRestartProcessor();

    private volatile boolean mUIStarted;

    public static AnomalousRestartProcessor getInstance() {
        return sInstance;
    }

    public void setUIStarted(boolean started) {
        mUIStarted = started;
    }

    public boolean isUIStarted() {
        return mUIStarted;
    }
}
