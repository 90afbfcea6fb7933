/*
 * Reuses MoreItem's lookup and binding of the tick_more text from the model's name, but with the
 * train-ticket layout and the default item color as background.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;

/**
 * 火车票-查看更多
 */
public final class TrainMoreItem extends MoreItem {

    public TrainMoreItem(Activity context) {
        super(context);
    }

    @Override
    protected final int getLayoutRes() {
        // This layout must contain tick_more, because MoreItem's final initViews and bindView read
        // that view.
        return VoiceAssistantResources.LayoutResources.item_train_more;
    }

    @Override
    protected final int getBackgroundRes() {
        return VoiceAssistantResources.ColorResources.search_item_default_color;
    }
}
