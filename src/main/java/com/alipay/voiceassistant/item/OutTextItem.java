/*
 * Renders the speech-out text row from the model's name. Through the NoImportant flag in the
 * model's JSON it can hide that text from accessibility services.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.commonui.widget.APTextView;

public final class OutTextItem extends PassiveSearchItem {

    public OutTextItem(Activity context) {
        super(context);
    }

    @Override
    protected final int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.speech_out_item;
    }

    @Override
    protected final void initViews(View convertView) {
        APTextView tvOut = (APTextView) convertView.findViewById(VoiceAssistantResources.IdResources.out_text);
        convertView.setTag(tvOut);
    }

    @Override
    public final void bindView(View convertView, Object objSearchContext, Object objModel) {
        GlobalSearchModel model = (GlobalSearchModel) objModel;
        APTextView tvOut = (APTextView) convertView.getTag();
        setHtmlText(tvOut, model.name);

        // The check is exact and case-sensitive: only the string "true" hides the text from
        // accessibility. A missing key or any other value gives AUTO. Both branches set the flag,
        // so a recycled view never keeps the previous row's setting.
        if(TextUtils.equals(model.toJson().getString("NoImportant"), "true")) {
            tvOut.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            tvOut.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    @Override
    protected final int getBackgroundRes() {
        // Returns 0 instead of a background resource id, like InTextItem.
        return 0;
    }
}
