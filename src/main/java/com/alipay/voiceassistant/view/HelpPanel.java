package com.alipay.voiceassistant.view;

import android.app.Activity;
import android.view.View;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;

/**
 * The voice page's help: its button opens the help page over the page, its close button (or
 * back) hides it again. With closeHelper the page offers no help.
 */
public final class HelpPanel {

    public interface Listener {
        void onHelpClosed();
    }

    private final View button;
    private final View page;
    private final Listener listener;
    public boolean showing;

    public HelpPanel(Activity activity, boolean closeHelper, Listener listener, SearchRequest2 request) {
        this.listener = listener;
        this.button = activity.findViewById(VoiceAssistantResources.IdResources.help);
        this.page = activity.findViewById(VoiceAssistantResources.IdResources.help_page);
        page.setVisibility(View.GONE);
        button.setVisibility(closeHelper ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        View close = page.findViewById(VoiceAssistantResources.IdResources.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
    }

    public void show() {
        showing = true;
        page.setVisibility(View.VISIBLE);
    }

    public void hide() {
        showing = false;
        page.setVisibility(View.GONE);
        listener.onHelpClosed();
    }

    /** While recognising or loading the help button takes no clicks. */
    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }
}
