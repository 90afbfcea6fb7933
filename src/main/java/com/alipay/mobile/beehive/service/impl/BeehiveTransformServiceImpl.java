package com.alipay.mobile.beehive.service.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;

import com.alipay.mobile.beehive.service.BeehiveTransformService;
import com.alipay.mobile.beehive.service.bean.SpeechToTextCallBack;
import com.alipay.mobile.beehive.service.bean.SpeedToTextRpcResult;
import com.alipay.mobile.beehive.service.bean.TranslateCallBack;
import com.alipay.mobilesearch.biz.translate.response.TranslateRpcResult;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in for the speech server (and the translation server) behind the transform service:
 * neither can be had, so a voice-to-text request fails at once (its listener hears onFail, with
 * result code -1) and a translation fails; no text is offered for translation. The listener
 * table, keyed by request uuid, serves the sync pushes as the server would send them, and a
 * request whose next piece comes later than {@link #STT_TIMEOUT_MS} after the last one fails.
 */
public class BeehiveTransformServiceImpl extends BeehiveTransformService {
    static final long STT_TIMEOUT_MS = 30000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, SpeechToTextCallBack> listeners = new ConcurrentHashMap<String, SpeechToTextCallBack>();
    private final Map<String, String> uuidByVoice = new ConcurrentHashMap<String, String>();
    private final Map<String, Long> lastPieceTime = new ConcurrentHashMap<String, Long>();

    private static String voiceKey(String bizType, String voiceId) {
        return bizType + "/" + voiceId;
    }

    private static SpeedToTextRpcResult failure(String desc) {
        SpeedToTextRpcResult result = new SpeedToTextRpcResult();
        result.success = false;
        result.resultCode = -1;
        result.resultDesc = desc;
        return result;
    }

    @Override
    public void registerSpeechToTextListener(String bizType, String format, String voiceId,
                                             final SpeechToTextCallBack callback) {
        if (callback == null) {
            return;
        }
        final String uuid = UUID.randomUUID().toString();
        listeners.put(uuid, callback);
        uuidByVoice.put(voiceKey(bizType, voiceId), uuid);
        lastPieceTime.put(uuid, System.currentTimeMillis());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.containsKey(uuid)) {
                    unregisterSpeechToTextListener(uuid);
                    callback.onFail(failure("not converted: the speech server can't be had"));
                }
            }
        });
    }

    @Override
    public void unregisterSpeechToTextListener(String bizType, String voiceId) {
        String uuid = uuidByVoice.remove(voiceKey(bizType, voiceId));
        if (uuid != null) {
            unregisterSpeechToTextListener(uuid);
        }
    }

    @Override
    public void unregisterSpeechToTextListener(String uuid) {
        if (uuid == null) {
            return;
        }
        listeners.remove(uuid);
        lastPieceTime.remove(uuid);
        uuidByVoice.values().remove(uuid);
    }

    @Override
    public SpeechToTextCallBack getSpeechToTextListener(String uuid) {
        return uuid == null ? null : listeners.get(uuid);
    }

    @Override
    public void checkSTTTimeout(long currentTime, String uuid) {
        Long last = uuid == null ? null : lastPieceTime.get(uuid);
        if (last == null) {
            return;
        }
        if (currentTime - last > STT_TIMEOUT_MS) {
            SpeechToTextCallBack callback = listeners.get(uuid);
            unregisterSpeechToTextListener(uuid);
            if (callback != null) {
                callback.onFail(failure("timed out"));
            }
        } else {
            lastPieceTime.put(uuid, currentTime);
        }
    }

    @Override
    public void translate(String text, final TranslateCallBack callback) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                TranslateRpcResult result = new TranslateRpcResult();
                result.success = false;
                callback.onFail(result);
            }
        });
    }

    @Override
    public boolean isNeedTranslate(String message) {
        return false;
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
