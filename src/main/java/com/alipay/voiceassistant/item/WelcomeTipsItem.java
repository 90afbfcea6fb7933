/*
 * Reuses InTextItem's in_text view lookup and binding from the model's name, with the welcome-tips
 * layout instead.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;

public final class WelcomeTipsItem extends InTextItem {
    public WelcomeTipsItem(Activity context) {
        super(context);
    }

    @Override
    protected final int getLayoutRes() {
        // This layout must contain the in_text view, because the inherited final initViews and
        // bindView use it.
        return VoiceAssistantResources.LayoutResources.item_welcome_tips;
    }
}
