package com.alipay.mobile.security.gesture.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The fingerprint agreement's name in the tip under the switches: opens the agreement (its address
 * is the config's) in the H5 container.
 */
final class AgreementClickSpan extends ClickableSpan {
    final GestureSceneSettingActivity activity;

    AgreementClickSpan(GestureSceneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        ConfigService configService = (ConfigService) this.activity.mMicroApplicationContext
                .findServiceByInterface(ConfigService.class.getName());
        String url = configService == null ? null : configService.getConfig("CFG_FINGER_PRINT_AGREEMENT_URL");
        if (TextUtils.isEmpty(url)) {
            LoggerFactory.getTraceLogger().warn("GestureSceneSettingActivity", "no fingerprint agreement url");
            return;
        }
        Bundle params = new Bundle();
        params.putString("url", url);
        try {
            this.activity.mMicroApplicationContext.startApp(null, "20000067", params);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("GestureSceneSettingActivity", e);
        }
    }
}
