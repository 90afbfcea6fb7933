/*
 * Callback for loading the template's word-card image. It logs the result, reports a failure event
 * when no drawable arrived, and publishes the drawable on the event bus under CardImageReady.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.wallet.goldword.model.Template;
import com.alipay.android.phone.wallet.goldword.util.MtLogger;
import com.alipay.mobile.beehive.eventbus.EventBusManager;

import java.util.HashMap;
import java.util.Map;

/**
 * loaded the foreground image(word card) of the template.
 */
final class CardImageDisplayer implements APDisplayer {
    final Template template;
    final MainActivity activity;

    CardImageDisplayer(MainActivity activity, Template template) {
        this.activity = activity;
        this.template = template;
    }

    @Override
    public final void display(View view, Drawable drawable, String cloudId) {
        MainActivity.logger.debug(("load card image with cloudId=" + this.template.cardImage + " done. drawable=" + drawable));
        // A null drawable means the load failed. The event records the requested cloudId as its
        // url dimension.
        if (drawable == null) {
            Map<String, String> dimen = new HashMap<>();
            dimen.put("url", cloudId);
            MtLogger.logEvent("GW_Load_Image_Fail", "", dimen);
        }
        // Posted even when the drawable is null, so subscribers must handle a null drawable.
        EventBusManager.getInstance().post(drawable, "CardImageReady");
    }
}
