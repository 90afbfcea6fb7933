/*
 * Performance-monitor variant of O2oTrackHelper that a remote config flag can switch off as a
 * whole. The constructor reads "O2O_INTL_MONITOR_LOG_FLAG" from ConfigService once. Each firing
 * method checks the result before delegating to the parent's logging and validation. exposure() is
 * not overridden, but it goes through event(), so it is switched off as well.
 */
package com.alipay.android.phone.wallet.o2ointl.base.behavor;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

public class O2oPerformanceTrackHelper extends O2oTrackHelper<O2oPerformanceTrackHelper> {

    /**
     * Fixed for the life of the instance, because it is read only in the constructor; later config
     * changes need a new helper.
     */
    private boolean monitorEnabled = true;

    public O2oPerformanceTrackHelper(String pageId) {
        super(pageId);

        String value = null;
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            value = configService.getConfig("O2O_INTL_MONITOR_LOG_FLAG");
        }
        // Example: "no" or "NO" disables it, while null, an empty string, "yes" or a missing
        // ConfigService leave it enabled.
        monitorEnabled = !(!TextUtils.isEmpty(value) && value.equalsIgnoreCase("no"));
    }

    public static O2oPerformanceTrackHelper newInstance(String pageId) {
        return new O2oPerformanceTrackHelper(pageId);
    }

    public static O2oPerformanceTrackHelper newInstance(String pageId, String seedId) {
        return new O2oPerformanceTrackHelper(pageId).setSeedID(seedId);
    }

    @Override
    protected String getTag() {
        return "O2oPerformanceTrackHelper";
    }

    @Override
    public void autoOpenPage() {
        // When disabled, the parent is never called, so neither its debug print nor its param
        // validation runs.
        if (monitorEnabled) {
            super.autoOpenPage();
        }
    }

    @Override
    public void click() {
        if (monitorEnabled) {
            super.click();
        }
    }

    @Override
    public void event(String seedId) {
        if (monitorEnabled) {
            super.event(seedId);
        }
    }

    @Override
    public void longClick() {
        if (monitorEnabled) {
            super.longClick();
        }
    }

    @Override
    public void openPage() {
        if (monitorEnabled) {
            super.openPage();
        }
    }

    @Override
    public void slide() {
        if (monitorEnabled) {
            super.slide();
        }
    }

    @Override
    public void submit() {
        if (monitorEnabled) {
            super.submit();
        }
    }
}
