package com.alipay.mobile.framework.performance;

/**
 * Told when the framework can't start an app.
 */
public interface IStartAppExceptionListener {
    /**
     * @param appId       the app that failed to start
     * @param error       what failed: the id of the app that could not be started
     * @param description the reason
     */
    void onStartAppFail(String appId, String error, String description);

    /**
     * The start was refused.
     *
     * @param appId       the app that was refused
     * @param error       what was refused: the id of the app
     * @param description the reason
     */
    void onStartAppReject(String appId, String error, String description);
}
