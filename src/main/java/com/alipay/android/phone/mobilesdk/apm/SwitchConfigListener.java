/*
 * Subscribes to the close-tracker key and forwards each new value to updateFLSwitcher. That stores
 * the flag preInitForApplication reads when a process starts.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.app.Application;

import com.alipay.mobile.base.config.ConfigService;

import java.util.List;

final class SwitchConfigListener implements ConfigService.ConfigChangeListener {

    final Application application;

    SwitchConfigListener(Application application){
        this.application = application;
    }

    @Override
    public final List<String> getKeys() {
        return ApmReflectedEntry.closeSwitchKeys;
    }

    @Override
    public final void onConfigChange(String key, String value) {
        // The key check keeps notifications for any other key from changing the flag.
        if ("ig_closeFullLinkTracker".equals(key)) {
            ApmReflectedEntry.updateFLSwitcher(application, value);
        }
    }
}
