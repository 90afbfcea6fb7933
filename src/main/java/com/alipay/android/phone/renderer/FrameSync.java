package com.alipay.android.phone.renderer;

/**
 * What the render and game threads share per frame: the count of frames the engine drew since
 * its start, the lock a draw holds, and the lock the node plugins render under.
 */
public final class FrameSync {
    public static volatile int frameIndex;
    public static final Object frameObj = new Object();
    public static final Object pluginRenderObj = new Object();

    private FrameSync() {
    }
}
