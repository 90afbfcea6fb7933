package com.alipay.voiceassistant.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

import java.util.List;

/** The welcome of the voice page: the welcome answer's words, one line a model. */
public final class WelcomePanel {
    private final Activity activity;
    public final ViewGroup container;
    public boolean shown;
    /** The engine's busy state when the welcome answer came. */
    public boolean pendingBusy;

    public WelcomePanel(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        container.setVisibility(View.GONE);
    }

    public void show(boolean visible) {
        shown = visible;
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hide() {
        show(false);
    }

    public void setWelcome(List<GlobalSearchModel> models) {
        container.removeAllViews();
        for (GlobalSearchModel model : models) {
            TextView line = new TextView(activity);
            line.setText(model.name);
            container.addView(line);
        }
    }
}
