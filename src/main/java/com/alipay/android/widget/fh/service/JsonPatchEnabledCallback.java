/*
 * Adapts FortuneConfigService to the alert engine's config callback. It reports JSON patch as
 * enabled exactly when the config service does not mark it disabled.
 */
package com.alipay.android.widget.fh.service;

import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertConfig;

class JsonPatchEnabledCallback implements AlertConfig.AlertConfigCallback {
    final FortuneDataProcessor dataProcessor;

    JsonPatchEnabledCallback(FortuneDataProcessor dataProcessor) {
        this.dataProcessor = dataProcessor;
    }

    @Override
    public boolean isJsonPatchEnable() {
        // Read on every call rather than cached, so a config change takes effect at the next
        // query.
        return !FortuneConfigService.getInstance().isJsonPatchDisabled();
    }
}
