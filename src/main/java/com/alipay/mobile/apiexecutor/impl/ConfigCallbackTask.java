/*
 * Background task that reads one config value and passes it to a ConfigCallback, sharing the
 * owner's lazily found ConfigService.
 */
package com.alipay.mobile.apiexecutor.impl;

import com.alipay.mobile.antui.excutor.ConfigCallback;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

final class ConfigCallbackTask implements Runnable {
    final ConfigExecutorImpl owner;
    final ConfigCallback callback;
    final String key;

    ConfigCallbackTask(ConfigExecutorImpl impl, ConfigCallback configCallback, String configKey) {
        owner = impl;
        callback = configCallback;
        key = configKey;
    }

    public void run() {
        // Looks the service up on first need and stores it on the owner, so the synchronous
        // getConfig and later tasks reuse it.
        if (owner.configService == null) {
            owner.configService = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        // The callback runs on the executor thread, not on the thread that asked.
        callback.onKeyBack(key, owner.configService.getConfig(key));
    }
}
