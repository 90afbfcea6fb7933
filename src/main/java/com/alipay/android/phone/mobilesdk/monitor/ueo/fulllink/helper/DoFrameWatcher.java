package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the main thread's frames of one page (its key) between startCapture and endCapture:
 * how many frames were drawn, over how long, how many were skipped (a frame later than one
 * vsync interval skips the intervals it missed), the frame rate, the share of frames drawn on
 * time (smoothness, in percent) and each frame's time in milliseconds. The results of all pages
 * captured since the last refresh are kept for the full-link report; every skip also goes into
 * the shared skip statistics, which are written to the log once after a capture ends.
 */
public class DoFrameWatcher implements Choreographer.FrameCallback {

    /** One page's capture. */
    public static class DoFrameResult {
        public String pageKey;
        public int frameCount;
        /** Milliseconds from the first frame to the last. */
        public long frameTime;
        public int skippedFrames;
        public float fps;
        public float smoothness;
        public final List<Long> frameTimeList = new ArrayList<Long>();
        public long startTimeStamp;
    }

    private static final long FRAME_INTERVAL_NANOS = 16666667L;

    /** Set once the skip statistics have been written to the log, until the next refresh. */
    static volatile boolean reported;
    /** Milliseconds of every late frame since the last refresh. */
    static final List<Long> skipDurations = new ArrayList<Long>();
    static final StringBuilder performanceLog = new StringBuilder();
    static int skipCount;

    private static final List<DoFrameResult> results = new ArrayList<DoFrameResult>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DoFrameResult result = new DoFrameResult();
    private volatile boolean capturing;
    private long firstFrameNanos;
    private long lastFrameNanos;

    public DoFrameWatcher(String pageKey) {
        result.pageKey = pageKey;
    }

    /** Starts counting the main thread's frames. */
    public void startCapture() {
        capturing = true;
        result.startTimeStamp = System.currentTimeMillis();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (capturing) {
                    Choreographer.getInstance().postFrameCallback(DoFrameWatcher.this);
                }
            }
        });
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!capturing) {
            return;
        }
        if (lastFrameNanos > 0) {
            long interval = frameTimeNanos - lastFrameNanos;
            long intervalMs = interval / 1000000L;
            int skipped = (int) (interval / FRAME_INTERVAL_NANOS) - 1;
            synchronized (DoFrameWatcher.class) {
                result.frameTimeList.add(intervalMs);
                if (skipped > 0) {
                    result.skippedFrames += skipped;
                    skipDurations.add(intervalMs);
                    skipCount++;
                }
            }
        } else {
            firstFrameNanos = frameTimeNanos;
        }
        lastFrameNanos = frameTimeNanos;
        result.frameCount++;
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Stops counting and keeps this page's result; the skip statistics are logged once. */
    public void endCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Choreographer.getInstance().removeFrameCallback(DoFrameWatcher.this);
            }
        });
        synchronized (DoFrameWatcher.class) {
            result.frameTime = lastFrameNanos > firstFrameNanos ? (lastFrameNanos - firstFrameNanos) / 1000000L : 0;
            result.fps = result.frameTime > 0 ? (result.frameCount - 1) * 1000f / result.frameTime : 0f;
            int expected = result.frameCount + result.skippedFrames;
            result.smoothness = expected > 0 ? result.frameCount * 100f / expected : 0f;
            results.add(result);
            performanceLog.append(result.pageKey).append(": ").append(result.frameCount).append(" frames in ")
                    .append(result.frameTime).append(" ms, fps ").append(result.fps).append(", skipped ")
                    .append(result.skippedFrames).append(';');
        }
        if (!reported) {
            mainHandler.post(new ReportSkippedFramesRunnable(this));
        }
    }

    /** The results captured since the last refresh, or null when there are none. */
    public static List<DoFrameResult> getDoFrameResult() {
        synchronized (DoFrameWatcher.class) {
            return results.isEmpty() ? null : new ArrayList<DoFrameResult>(results);
        }
    }

    /** Forgets all results and skip statistics, before a new link is watched. */
    public static void refresh() {
        synchronized (DoFrameWatcher.class) {
            results.clear();
            skipDurations.clear();
            performanceLog.setLength(0);
            skipCount = 0;
            reported = false;
        }
    }
}
