/*
 * Gives config values either directly or through a callback run on a pooled thread. The
 * ConfigService and the NORMAL executor from TaskScheduleService are both found lazily on first
 * use and kept in fields. ConfigCallbackTask reads and fills the same configService field, so
 * whichever path runs first does the lookup.
 */
package com.alipay.mobile.apiexecutor.impl;

import com.alipay.mobile.antui.excutor.ConfigCallback;
import com.alipay.mobile.antui.excutor.ConfigExecutor;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

public class ConfigExecutorImpl implements ConfigExecutor {
    private ThreadPoolExecutor executor;
    ConfigService configService;

    public String getConfig(String key) {
        if (configService == null) {
            configService = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        // Returns whatever the service yields for the key; no value is cached here.
        return configService.getConfig(key);
    }

    public void getConfig(String key, ConfigCallback callback) {
        // The executor is acquired even when the callback is null, though no task is then
        // submitted.
        if (executor == null) {
            executor = ((TaskScheduleService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))
                    .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        // A null callback means no lookup is queued at all.
        if (callback != null) {
            executor.execute(new ConfigCallbackTask(this, callback, key));
        }
    }
}
