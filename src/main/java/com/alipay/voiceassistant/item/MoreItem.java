/*
 * Renders a "more" row whose tick_more text view shows the model's name. Unlike the other text
 * rows it extends BaseSearchItem, and subclasses can change its layout while keeping the final
 * view lookup and binding.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;

public class MoreItem extends BaseSearchItem {

    public MoreItem(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        // Overridable, but any replacement layout must still contain tick_more, because initViews
        // and bindView are final and depend on it.
        return VoiceAssistantResources.LayoutResources.item_more;
    }

    @Override
    protected final void initViews(View convertView) {
        TextView tickMore = (TextView) convertView.findViewById(VoiceAssistantResources.IdResources.tick_more);
        convertView.setTag(tickMore);
    }

    @Override
    public final void bindView(View convertView, Object objSearchContext, Object objModel) {
        GlobalSearchModel model = (GlobalSearchModel) objModel;
        TextView tickMore = (TextView) convertView.getTag();
        setHtmlText(tickMore, model.name);
    }
}
