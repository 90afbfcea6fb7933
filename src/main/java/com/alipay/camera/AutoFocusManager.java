package com.alipay.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Drives auto focus of a camera in FOCUS_MODE_AUTO: one autoFocus call, then the next one the
 * set interval after it ends, until stop().
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final String TAG = "AutoFocusManager";
    private static final long DEFAULT_INTERVAL = 2000L;

    private final Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = DEFAULT_INTERVAL;
    private boolean stopped = true;
    private boolean focusing;

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };

    public AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
    }

    public void setAutoFocusInterval(long interval) {
        this.interval = interval;
    }

    public synchronized void startAutoFocus() {
        stopped = false;
        focus();
    }

    /**
     * Cancels the running focus and starts again, e.g. after the torch changed the light.
     */
    public synchronized void restart() {
        stop();
        startAutoFocus();
    }

    public synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(focusTask);
        if (focusing) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Log.w(TAG, "cancelAutoFocus failed", e);
            }
            focusing = false;
        }
    }

    private synchronized void focus() {
        if (stopped || focusing) {
            return;
        }
        try {
            camera.autoFocus(this);
            focusing = true;
        } catch (RuntimeException e) {
            Log.w(TAG, "autoFocus failed", e);
            handler.postDelayed(focusTask, interval);
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        focusing = false;
        if (!stopped) {
            handler.postDelayed(focusTask, interval);
        }
    }
}
