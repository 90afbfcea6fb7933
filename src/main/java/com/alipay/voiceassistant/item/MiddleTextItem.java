/*
 * Renders one centred text line for the speech dialogue from the model's name. initViews stores
 * the mid_text view as the row's tag so that bindView can reach it without looking it up again.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.view.View;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.commonui.widget.APTextView;

public final class MiddleTextItem extends PassiveSearchItem{

    public MiddleTextItem(Activity context) {
        super(context);
    }

    @Override
    protected final int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.speech_middle_item;
    }

    @Override
    protected final void initViews(View convertView) {
        APTextView textView = (APTextView) convertView.findViewById(VoiceAssistantResources.IdResources.mid_text);
        convertView.setTag(textView);
    }

    @Override
    public final void bindView(View convertView, Object objSearchContext, Object objModel) {

        // Only model.name is used; it is handed to the inherited setHtmlText helper on the cached
        // text view.
        GlobalSearchModel model = (GlobalSearchModel) objModel;
        APTextView textView = (APTextView) convertView.getTag();
        setHtmlText(textView, model.name);
    }
}
