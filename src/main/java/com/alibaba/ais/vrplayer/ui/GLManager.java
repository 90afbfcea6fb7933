/*
 * Caches a few GL capability flags and the blend factors so that repeated set calls skip GL calls
 * that would change nothing. saveState must run first, on the thread that holds the current GL
 * context, to seed the cache. Calls made directly to GLES20 elsewhere bypass the cache and leave
 * it stale until the next saveState.
 */
package com.alibaba.ais.vrplayer.ui;

import android.opengl.GLES20;

public class GLManager {

    private static int blendSrc;
    private static int blendDst;
    private static final State2 cullFaceState;
    private static final State2 depthTestState;
    private static final State2 blendState;
    /**
     * Single-slot scratch array for glGetIntegerv.
     */
    private static final int[] intBuffer;

    private static final class State2 {
        private boolean value;

        private State2() {
        }
    }

    static {
        intBuffer = new int[1];
        cullFaceState = new State2();
        depthTestState = new State2();
        blendState = new State2();
    }

    static void saveState() {
        cullFaceState.value = GLES20.glIsEnabled(2884);
        depthTestState.value = GLES20.glIsEnabled(2929);
        blendState.value = GLES20.glIsEnabled(3042);
        GLES20.glGetIntegerv(32971, intBuffer, 0);
        blendSrc = intBuffer[0];
        GLES20.glGetIntegerv(32970, intBuffer, 0);
        blendDst = intBuffer[0];

    }

    /**
     * Returns the value from before the call in both branches, so a caller can restore it later by
     * passing the result back in.
     */
    private static boolean setCapability(boolean enable, State2 state, int capability) {
        if (enable == state.value) {
            return state.value;
        } else {
            boolean previous = state.value;
            state.value = enable;
            if (enable) {
                GLES20.glEnable(capability);
            } else {
                GLES20.glDisable(capability);
            }

            return previous;
        }
    }

    /**
     * When previous is not null, it needs at least two slots and receives the old source and
     * destination factors. The same array is returned, or null if null was passed.
     */
    public static int[] blendFunc(int src, int dst, int[] previous) {
        if (previous != null) {
            previous[0] = blendSrc;
            previous[1] = blendDst;
        }

        if (blendSrc != src || blendDst != dst) {
            blendSrc = src;
            blendDst = dst;
            GLES20.glBlendFunc(src, dst);
        }

        return previous;
    }

    public static boolean setCullFace(boolean enable) {
        return setCapability(enable, cullFaceState, 2884);
    }

    public static boolean setDepthTest(boolean enable) {
        return setCapability(enable, depthTestState, 2929);
    }

    public static boolean setBlend(boolean enable) {
        return setCapability(enable, blendState, 3042);
    }
}
