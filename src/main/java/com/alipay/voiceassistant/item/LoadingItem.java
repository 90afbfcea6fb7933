/*
 * Shows a loading row whose image view holds a frame animation, and starts that animation every
 * time the row is bound.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;

public final class LoadingItem extends PassiveSearchItem {
    public LoadingItem(Activity context) {
        super(context);
    }

    @Override
    protected final int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.item_loading;
    }

    /**
     * Nothing is cached here, so bindView looks up the animation view on every bind.
     */
    @Override
    protected final void initViews(View convertView) {
    }

    @Override
    public final void bindView(View convertView, Object objSearchContext, Object objModel) {
        // The drawable in the loading layout must be an AnimationDrawable, or the cast throws; the
        // search context and model are ignored.
        ImageView animView = (ImageView) convertView.findViewById(VoiceAssistantResources.IdResources.loading_anim_view);
        ((AnimationDrawable) animView.getDrawable()).start();
    }

}
