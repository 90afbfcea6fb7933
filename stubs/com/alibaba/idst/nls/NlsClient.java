package com.alibaba.idst.nls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

/**
 * Stand-in for the outside speech recognition SDK's client. There is no recognition server or
 * microphone here: the words "heard" are the text handed to {@link #setSpokenText}; stop() reports
 * them as the final result (status 0), or status 4 (nothing recognised) when no text was handed in.
 * There is no synthesis engine either: a TTS request reports its end (status 8) with no audio.
 * The listeners hear from it on the main thread.
 */
public class NlsClient {
    private static String spokenText;
    private final NlsListener listener;
    private final StageListener stageListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean recording;

    private NlsClient(NlsListener listener, StageListener stageListener) {
        this.listener = listener;
        this.stageListener = stageListener;
    }

    public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener, NlsRequest request) {
        return new NlsClient(listener, stageListener);
    }

    /** What the next recording hears. */
    public static void setSpokenText(String text) {
        spokenText = text;
    }

    public static void openLog(boolean open) {
    }

    public void setHost(String host) {
    }

    public NlsClient setRecordAutoStop(boolean autoStop) {
        return this;
    }

    public NlsClient setMaxRecordTime(int ms) {
        return this;
    }

    public NlsClient setMaxStallTime(int ms) {
        return this;
    }

    public NlsClient setMinRecordTime(int ms) {
        return this;
    }

    public NlsClient setMinVoiceValueInterval(int ms) {
        return this;
    }

    public NlsClient setMinMuteValue(int value) {
        return this;
    }

    public NlsClient setNoneEffectiveRecordTime(int ms) {
        return this;
    }

    public boolean checkService() {
        return true;
    }

    public boolean isStarted() {
        return recording;
    }

    public boolean start() {
        recording = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                stageListener.onStartRecording(NlsClient.this);
            }
        });
        return true;
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        final String text = spokenText;
        spokenText = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                stageListener.onStopRecording(NlsClient.this);
                if (text == null || text.isEmpty()) {
                    listener.onRecognizingResult(4, null);
                } else {
                    NlsListener.RecognizedResult result = new NlsListener.RecognizedResult();
                    result.results = text;
                    result.asr_out = "{\"finish\":1,\"result\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
                    listener.onRecognizingResult(0, result);
                }
                stageListener.onStopRecognizing(NlsClient.this);
            }
        });
    }

    public boolean PostTtsRequest(String text) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onTtsResult(8, null);
            }
        });
        return true;
    }

    public void cancel() {
        recording = false;
    }
}
