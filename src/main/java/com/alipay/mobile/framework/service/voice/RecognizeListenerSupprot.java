package com.alipay.mobile.framework.service.voice;

import java.util.HashMap;

/**
 * Receives what the voice input service recognizes. resultCode is 0 for a result; the text is
 * null otherwise, and the extras hold "voiceDataId" when the server gave one.
 */
public interface RecognizeListenerSupprot {

    void onRecognizingResult(int resultCode, String result, HashMap<String, Object> rpcData);

    void onServiceStatChanged(boolean isServiceReady, boolean isServiceAvailable);
}
