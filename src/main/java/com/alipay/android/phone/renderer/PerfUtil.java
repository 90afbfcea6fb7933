package com.alipay.android.phone.renderer;

/**
 * Frame-time checks of the render and game threads: a step that takes longer than one frame at
 * 30 fps counts as slow and is logged under a tag marked for performance.
 */
public final class PerfUtil {
    /** One frame at 30 fps, in milliseconds. */
    public static final long FRAME_BUDGET_MS = 33;

    private static final String TAG_PREFIX = "Perf_";

    private PerfUtil() {
    }

    public static boolean isSlow(long costMs) {
        return costMs > FRAME_BUDGET_MS;
    }

    public static boolean shouldLog(long costMs) {
        return isSlow(costMs);
    }

    public static String tag(String tag) {
        return TAG_PREFIX + tag;
    }

    public static String formatTag(String tag) {
        return tag(tag);
    }
}
