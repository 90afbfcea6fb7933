package com.alipay.android.phone.businesscommon.advertisement;

/**
 * Opens the action URL of a space object in place of the scheme service (set on the
 * advertisement service, for a process that starts apps its own way).
 */
public interface ActionExecutor {
    /**
     * @return 0 when the action was started, a negative value when it could not be.
     */
    int executeAction(String actionUrl);
}
