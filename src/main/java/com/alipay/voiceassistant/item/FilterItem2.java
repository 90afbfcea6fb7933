/*
 * Renders a filter row that shows the model's desc as plain text. It sets no extra background, and
 * click handling comes unchanged from BaseSearchItem.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;

public final class FilterItem2 extends BaseSearchItem {

    public FilterItem2(Activity activity) {
        super(activity);
    }

    @Override
    protected final int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.item_filter;
    }

    @Override
    protected final int getBackgroundRes() {
        // Zero keeps the item_filter layout's own background.
        return 0;
    }

    @Override
    protected final void initViews(View rootView) {
        FilterViewHolder holder = new FilterViewHolder();
        holder.text = (TextView) rootView.findViewById(VoiceAssistantResources.IdResources.filter_text);
        rootView.setTag(holder);
    }

    @Override
    public final void bindView(View view, Object context, Object dataModel) {

        GlobalSearchModel model = (GlobalSearchModel) dataModel;
        FilterViewHolder holder = (FilterViewHolder) view.getTag();
        // Plain setText with no HTML parsing and no visibility change. A null desc shows empty
        // text.
        holder.text.setText(model.desc);
    }

    /**
     * Private, since only this class reads the tag it sets.
     */
    private final class FilterViewHolder {
        TextView text;
    }
}
