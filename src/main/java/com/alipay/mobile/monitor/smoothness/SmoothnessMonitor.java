package com.alipay.mobile.monitor.smoothness;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Counts the frames drawn while a page scrolls: a page adds its request, starts it when the
 * scrolling starts and stops it when the scrolling ends; the request then holds the frames per
 * second as its score and is done.
 */
public class SmoothnessMonitor {

    private static final SmoothnessMonitor INSTANCE = new SmoothnessMonitor();

    private final Map<Object, SmoothnessRequest> requests = new WeakHashMap<Object, SmoothnessRequest>();
    private SmoothnessRequest running;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            SmoothnessRequest request = running;
            if (request != null) {
                request.frames++;
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    public static SmoothnessMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addSmoothnessMonitor(Object target, SmoothnessRequest request) {
        if (target != null && request != null) {
            requests.put(target, request);
        }
    }

    public synchronized void start(Object target) {
        final SmoothnessRequest request = requests.get(target);
        if (request == null || !request.mCanWork || request.mDone || running == request) {
            return;
        }
        request.startTime = SystemClock.elapsedRealtime();
        request.frames = 0;
        running = request;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Choreographer.getInstance().removeFrameCallback(frameCallback);
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        });
    }

    public synchronized void stop(Object target) {
        SmoothnessRequest request = requests.get(target);
        if (request == null || running != request) {
            return;
        }
        running = null;
        long elapsed = SystemClock.elapsedRealtime() - request.startTime;
        if (request.startTime > 0 && elapsed > 0) {
            request.score = request.frames * 1000 / elapsed;
            request.mDone = true;
        }
    }
}
