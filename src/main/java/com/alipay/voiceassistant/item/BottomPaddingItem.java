/*
 * Supplies an empty list row that only inflates the bottom-padding layout, with no views to look
 * up and no model data to bind.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.view.View;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;

public final class BottomPaddingItem extends PassiveSearchItem {
    public BottomPaddingItem(Activity context) {
        super(context);
    }

    @Override
    protected final int getLayoutRes() {
        // The layout alone gives the row its size, so initViews and bindView are left empty and
        // the search context and model are ignored.
        return VoiceAssistantResources.LayoutResources.list_bottom_padding;
    }

    @Override
    protected final void initViews(View convertView) {
    }

    @Override
    public final void bindView(View convertView, Object objSearchContext, Object objModel) {
    }
}
