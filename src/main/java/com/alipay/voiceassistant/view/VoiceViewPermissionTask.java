package com.alipay.voiceassistant.view;

/** Posted to the UI thread: the voice button's NoPermission state. */
public final class VoiceViewPermissionTask implements Runnable {
    private final VoiceViewController controller;

    public VoiceViewPermissionTask(VoiceViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.showNoPermission();
    }
}
