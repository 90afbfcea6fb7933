/*
 * Renders a single line of text from the model's name in the speech-in layout, and also serves as
 * the base for other rows built the same way. initViews caches the in_text view as the row's tag,
 * and bindView reads that tag back.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.view.View;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.commonui.widget.APTextView;

public class InTextItem extends PassiveSearchItem {

    public InTextItem(Activity context) {
        super(context);
    }

    /**
     * Not final, so subclasses can swap in a layout; any such layout must still contain the
     * in_text view that initViews looks up.
     */
    @Override
    protected int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.speech_in_item;
    }

    @Override
    protected final void initViews(View convertView) {
        APTextView tvIn = (APTextView) convertView.findViewById(VoiceAssistantResources.IdResources.in_text);
        convertView.setTag(tvIn);
    }

    @Override
    public final void bindView(View convertView, Object objSearchContext, Object objModel) {
        GlobalSearchModel model = (GlobalSearchModel) objModel;
        APTextView tvIn = (APTextView) convertView.getTag();
        // The text comes from model.name and is passed through the inherited setHtmlText helper;
        // other model fields are not used.
        setHtmlText(tvIn, model.name);

    }

    @Override
    protected final int getBackgroundRes() {
        // Returns 0 instead of a background resource id.
        return 0;
    }
}
