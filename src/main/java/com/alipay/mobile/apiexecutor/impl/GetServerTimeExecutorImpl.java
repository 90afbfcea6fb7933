/*
 * Serves time from the framework TimeService, looked up lazily and kept in a field; the two
 * getters differ in what they return when the service or its value is unavailable.
 */
package com.alipay.mobile.apiexecutor.impl;

import com.alipay.mobile.beehive.api.GetServerTimeExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;

public class GetServerTimeExecutorImpl implements GetServerTimeExecutor {
    
    private TimeService timeService;
    
    @Override
    public long get() {
        
        if (timeService == null) {
            timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TimeService.class.getName());
        }
        
        if (timeService != null) {
            long ret = timeService.getServerTime();
            // Only a positive server time is used; zero or negative, like a missing service, falls
            // back to the device clock.
            if (ret > 0) {
                return ret;
            }
        }
        
        return System.currentTimeMillis();
    }

    @Override
    public long getServerTime(boolean refresh) {
        if (timeService == null) {
            timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TimeService.class.getName());
        }

        // No device-clock fallback here: a missing service gives -1, and otherwise the service's
        // value is returned as is.
        return timeService != null ? timeService.getServerTime(refresh) : -1;
    }

}
