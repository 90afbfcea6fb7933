package com.alipay.voiceassistant.view;

import android.view.View;

import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;

/** The filter bar over the voice page's result list; hidden until an answer brings filters. */
public final class FilterBarController {
    private View bar;

    public FilterBarController(View bar, SearchRequest2 request) {
        this.bar = bar;
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    public void setVisible(boolean visible) {
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void dispose() {
        bar = null;
    }
}
