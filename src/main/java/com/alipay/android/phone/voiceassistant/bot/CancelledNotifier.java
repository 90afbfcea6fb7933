/*
 * Runnable that tells a recognition stage listener the current recognition was cancelled;
 * startRecognition posts it to the UI thread before building a new request.
 */
package com.alipay.android.phone.voiceassistant.bot;

final class CancelledNotifier implements Runnable {
    final BotController controller;
    final RecognitionStageListener listener;

    CancelledNotifier(BotController botController, RecognitionStageListener recognitionStageListener) {
        this.controller = botController;
        this.listener = recognitionStageListener;
    }

    @Override
    public final void run() {
        this.listener.onCancelled();
    }
}
