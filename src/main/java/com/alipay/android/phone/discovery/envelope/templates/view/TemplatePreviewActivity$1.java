/*
 * Click listener for the template preview screen. It logs the click, puts the activity's current
 * template into a result Intent under "template", sets the result code to -1 (Activity.RESULT_OK)
 * and finishes the activity, so the screen that started it receives the chosen template.
 */
package com.alipay.android.phone.discovery.envelope.templates.view;

import android.content.Intent;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

public final class TemplatePreviewActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The template is read from this activity at click time, not when the listener is built.
     */
    final /* synthetic */ TemplatePreviewActivity activity;

    TemplatePreviewActivity$1(TemplatePreviewActivity templatePreviewActivity) {
        this.activity = templatePreviewActivity;
    }

    @Override
    public final void onClick(View view) {
        // When PatchProxy reports the call as supported, this click does nothing itself.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            RedEnvelopeLogger.logClicked("", "a76.b6961.c16904.d30172");
            Intent intent = new Intent();
            intent.putExtra("template", this.activity.template);
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }
}
