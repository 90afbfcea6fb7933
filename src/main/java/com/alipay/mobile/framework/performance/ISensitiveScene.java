package com.alipay.mobile.framework.performance;

/**
 * Knows whether a performance-sensitive scene (scan, pay code ...) is on, and holds tasks back
 * until it ends. Outside a scene the tasks run at once on the caller's thread.
 */
public interface ISensitiveScene {

    boolean isSensitiveScene();

    void sensitiveRun(Runnable task);

    /** Like sensitiveRun; delay (ms, 0 for none) bounds how long the task waits in a scene. */
    void sensitiveRun(Runnable task, long delay);

    /** For the home banner: same as sensitiveRun(task, delay). */
    void sensitiveRunForHomeBanner(Runnable task, long delay);
}
