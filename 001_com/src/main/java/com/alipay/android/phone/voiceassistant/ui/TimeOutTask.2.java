package com.alipay.android.phone.voiceassistant.ui;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Scheduled 15 s after loading starts and runs only if no callback removed it. It then restarts
 * recognition and shows the timeout tip.
 */
final class TimeOutTask implements Runnable {

    final VoiceAssistantActivity activity;

    TimeOutTask(VoiceAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.voiceSession.startRecognition(activity.recognizeListener);
        activity.voiceView.resetView(activity.voiceSession.getSearchEngine());
        LogCatLog.e("speech", "超时啦，客户端自动掐断了！！");
        activity.floatingTip.showTip(VoiceAssistantResources.StringResources.requset_timeout);
    }

}
