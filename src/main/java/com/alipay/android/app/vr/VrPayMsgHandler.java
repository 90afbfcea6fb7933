package com.alipay.android.app.vr;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

/**
 * Hands the VR pay scene's messages from the cashier to the scene's listener on the main thread
 * (the Notify*Task runnables), so the listener may touch its views.
 */
public final class VrPayMsgHandler {

    /** What the VR pay scene is told: JSON messages (plain, alternative, final) and strings. */
    public interface VrPayListener {
        void onJson(JSONObject json);

        void onJsonAlt(JSONObject json);

        void onJsonFinal(JSONObject json);

        void onString(String message);

        void onStringFlag(String message, boolean flag);
    }

    /**
     * Posts each message to the main thread; the listener is read when the task runs, so a
     * message that arrives after the listener is cleared is dropped.
     */
    public static final class VrPayCallback {
        volatile VrPayListener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public VrPayCallback(VrPayListener listener) {
            this.listener = listener;
        }

        public void setListener(VrPayListener listener) {
            this.listener = listener;
        }

        public void notifyJson(JSONObject json) {
            mainHandler.post(new NotifyJsonTask(this, json));
        }

        public void notifyJsonAlt(JSONObject json) {
            mainHandler.post(new NotifyJsonAltTask(this, json));
        }

        public void notifyJsonFinal(JSONObject json) {
            mainHandler.post(new NotifyJsonFinalTask(this, json));
        }

        public void notifyString(String message) {
            mainHandler.post(new NotifyStringTask(this, message));
        }

        public void notifyString(String message, boolean flag) {
            mainHandler.post(new NotifyStringFlagTask(this, message, flag));
        }
    }

    private VrPayMsgHandler() {
    }
}
