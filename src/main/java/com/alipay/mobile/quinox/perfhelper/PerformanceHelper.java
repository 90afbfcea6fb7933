package com.alipay.mobile.quinox.perfhelper;

import android.app.Activity;

import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * Tunes the main thread for a scene that must draw smoothly (the launcher's tabs ...). The
 * runtimes this program runs on give an app no say over the main looper, so the scene is only
 * recorded.
 */
public final class PerformanceHelper {

    private static volatile String sScene;

    private PerformanceHelper() {
    }

    public static void adjustLooper(String scene, Activity activity) {
        sScene = scene;
        TraceLogger.d("PerformanceHelper", "adjustLooper: " + scene
                + (activity == null ? "" : " in " + activity.getClass().getSimpleName()));
    }

    /** The scene last tuned for, or null. */
    public static String getScene() {
        return sScene;
    }
}
