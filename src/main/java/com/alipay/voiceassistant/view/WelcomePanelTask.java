package com.alipay.voiceassistant.view;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.core.model.SearchResult2;
import com.alipay.android.phone.voiceassistant.speech.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

/** Puts the welcome answer into the welcome panel: its models gathered, then shown on the UI thread. */
public final class WelcomePanelTask extends BackgroundTask {
    private final WelcomePanel panel;
    private final SearchResult2 result;
    private final List<GlobalSearchModel> models = new ArrayList<>();

    public WelcomePanelTask(WelcomePanel panel, SearchResult2 result) {
        this.panel = panel;
        this.result = result;
    }

    @Override
    protected void execute() {
        models.addAll(result.shownModels);
    }

    @Override
    protected void runOnUi() {
        panel.setWelcome(models);
    }
}
