/*
 * Handles taps on the activity's help button: it records a behavior exposure event through the
 * logger, then opens a fixed in-app page URL through the platform's URL service.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.view.View;

import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

public final class HelpClickListener implements View.OnClickListener {
    final UniversalSendContainerActivity activity;

    HelpClickListener(UniversalSendContainerActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        RedEnvelopeLogger.behaviorExpose("", "a76.b2583.c9655.d17282");
        AlipayServices.openUrl("alipays://platformapi/startapp?appId=YOUR_APP_ID&url=/www/src/xmada.html?scene=app_cashhongbao");
    }
}
