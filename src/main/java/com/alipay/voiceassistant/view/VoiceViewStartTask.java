package com.alipay.voiceassistant.view;

/** Posted to the UI thread: the voice button's Listening state. */
public final class VoiceViewStartTask implements Runnable {
    private final VoiceViewController controller;

    public VoiceViewStartTask(VoiceViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.showListening();
    }
}
