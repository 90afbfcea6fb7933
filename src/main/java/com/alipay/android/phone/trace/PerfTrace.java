package com.alipay.android.phone.trace;

import android.hardware.Sensor;

import com.alipay.android.phone.logging.TrackLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The 3D view's session trace: values under a prefix and a key ("video_engine_" "engine_start"
 * ...), the frames drawn, the gyroscope sensor found; report logs the session, clear and reset
 * start a new one.
 */
public final class PerfTrace {
    private static final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private static int framesDrawn;

    private PerfTrace() {
    }

    public static synchronized void put(String prefix, String key, Object value) {
        values.put(prefix + key, value);
    }

    public static void mark(String prefix, String key, long time) {
        put(prefix, key, time);
    }

    public static synchronized void onFrameDrawn() {
        framesDrawn++;
    }

    public static void record(Sensor gyroscope) {
        put("video_track_", "gyroscope", gyroscope != null);
    }

    public static synchronized Object get(String prefix, String key) {
        return values.get(prefix + key);
    }

    public static synchronized void report() {
        TrackLogger.info("PerfTrace", "frames = " + framesDrawn + " " + values);
    }

    public static synchronized void clear() {
        values.clear();
        framesDrawn = 0;
    }

    public static void reset() {
        clear();
    }
}
