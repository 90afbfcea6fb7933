package com.alipay.voiceassistant.view;

import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;

/** The tip floating over the voice page: listening, move out to cancel, and short messages. */
public final class FloatingTipController {
    private final View root;
    private final TextView title;

    public FloatingTipController(View root) {
        this.root = root;
        this.title = (TextView) root.findViewById(VoiceAssistantResources.IdResources.floating_title);
        root.setVisibility(View.GONE);
    }

    public void showTip(int resId) {
        title.setText(resId);
        setTipVisible(true);
    }

    public void showListeningTip() {
        showTip(VoiceAssistantResources.StringResources.listening);
    }

    /** Outside the button a release cancels; inside it the page is listening. */
    public void updateTip(boolean moveOut) {
        showTip(moveOut ? VoiceAssistantResources.StringResources.cancel_tip : VoiceAssistantResources.StringResources.listening);
    }

    public void setTipVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
