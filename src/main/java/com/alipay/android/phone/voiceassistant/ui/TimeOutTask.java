package com.alipay.android.phone.voiceassistant.ui;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Scheduled for 15000 ms under the "task-time-out" key. Any result, error, cancel, no-sound or
 * no-permission callback, or onPause, removes it. When it does run, it restarts recognition,
 * resets the input and shows a timeout tip.
 */
final class TimeOutTask implements Runnable {
    private final IntelligentAssistant assistant;

    TimeOutTask(IntelligentAssistant assistant) {
        this.assistant = assistant;
    }

    @Override
    public final void run() {
        this.assistant.assistantController.startRecognition(this.assistant.nlsListener);

        this.assistant.voiceInputView.resetInput(this.assistant.assistantController.getSearchEngine());
        LogCatLog.e("speech", "超时啦，客户端自动掐断了！！");
        this.assistant.floatingTip.showTip(VoiceAssistantResources.StringResources.requset_timeout);

    }
}
