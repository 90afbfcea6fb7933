package com.alipay.voiceassistant.view;

/** Posted to the UI thread: the tips panel shows its current page. */
public final class TipsPanelTask implements Runnable {
    private final TipsPanel panel;

    public TipsPanelTask(TipsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.showPage();
    }
}
