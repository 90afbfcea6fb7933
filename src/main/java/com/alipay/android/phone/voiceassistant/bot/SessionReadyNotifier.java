/*
 * Runnable that passes the prepared recognition runner to the stage listener; startRecognition
 * posts it to the UI thread after building the NLS client and calling checkService.
 */
package com.alipay.android.phone.voiceassistant.bot;

final class SessionReadyNotifier implements Runnable {
    final BotController controller;
    final RecognitionStageListener listener;
    final RecognitionRunner runner;

    SessionReadyNotifier(BotController botController, RecognitionStageListener recognitionStageListener, RecognitionRunner recognitionRunner) {
        this.controller = botController;
        this.listener = recognitionStageListener;
        this.runner = recognitionRunner;
    }

    @Override
    public final void run() {
        this.listener.onSessionReady(this.runner);
    }
}
