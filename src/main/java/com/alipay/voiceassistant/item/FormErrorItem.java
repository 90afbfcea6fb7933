/*
 * Shows a form error tip with a title and a description. Because it extends PassiveSearchItem, a
 * click on it only logs and returns false.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.view.View;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.commonui.widget.APTextView;

public final class FormErrorItem extends PassiveSearchItem {

    public FormErrorItem(Activity activity) {
        super(activity);
    }

    @Override
    protected final int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.form_error_tips;
    }

    @Override
    protected final void initViews(View rootView) {
        FormErrorViewHolder holder = new FormErrorViewHolder();
        holder.title = (APTextView) rootView.findViewById(VoiceAssistantResources.IdResources.error_tip_title);
        holder.desc = (APTextView) rootView.findViewById(VoiceAssistantResources.IdResources.error_tip_desc);
        rootView.setTag(holder);
    }

    @Override
    public final void bindView(View view, Object context, Object dataModel) {

        GlobalSearchModel model = (GlobalSearchModel) dataModel;
        FormErrorViewHolder holder = (FormErrorViewHolder) view.getTag();
        // Both views are hidden first because setHtmlText sets VISIBLE only for non-empty text.
        // Example: with name "Error" and an empty desc, the title ends up visible and the
        // description stays gone.
        holder.title.setVisibility(View.GONE);
        holder.desc.setVisibility(View.GONE);

        setHtmlText(holder.title, model.name);
        setHtmlText(holder.desc, model.desc);
    }

    private final class FormErrorViewHolder {
        APTextView title;
        APTextView desc;
    }
}
