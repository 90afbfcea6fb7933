package com.drabelio.android.phone.zdoc.zdoccamera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the camera's frames to the screen's listener on the main thread. */
public class CameraActivityHandler extends Handler {
    /** A preview frame: obj is its bytes. */
    public static final int MSG_FRAME = 1;

    private CameraScanListener listener;

    public CameraActivityHandler(CameraScanListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_FRAME && listener != null) {
            listener.onFrame(msg);
        }
    }

    /** Drops the listener and any frame still queued. */
    public void release() {
        listener = null;
        removeCallbacksAndMessages(null);
    }
}
