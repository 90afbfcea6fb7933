package com.alipay.voiceassistant.view;

/** Posted to the UI thread: the voice button's Loading state. */
public final class VoiceViewLoadingTask implements Runnable {
    private final VoiceViewController controller;

    public VoiceViewLoadingTask(VoiceViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.showLoading();
    }
}
