/*
 * Base for recognizer stage callbacks. Subclasses supply onCancelled and onSessionReady, while the
 * recording and recognizing hooks keep the parent behaviour and add a log line.
 */
package com.alipay.android.phone.voiceassistant.bot;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.StageListener;
import com.alipay.mobile.common.logging.LogCatLog;

public abstract class RecognitionStageListener extends StageListener {
    public abstract void onCancelled();

    public abstract void onSessionReady(RecognitionRunner recognitionRunner);

    public void onStartRecording(NlsClient nlsClient) {
        super.onStartRecording(nlsClient);
        LogCatLog.i("speech", "*# onStartRecording #*");
    }

    public void onStopRecording(NlsClient nlsClient) {
        super.onStopRecording(nlsClient);
        LogCatLog.i("speech", "*# onStopRecording #*");
    }

    public void onStopRecognizing(NlsClient nlsClient) {
        super.onStopRecognizing(nlsClient);
        LogCatLog.i("speech", "*# onStopRecognizing #*");
    }

    /**
     * Only logs; unlike the hooks above, it does not call the parent method.
     */
    public void onNoneEffectiveRecord() {
        LogCatLog.i("speech", "*# onNoneEffectiveRecord #*");
    }
}
