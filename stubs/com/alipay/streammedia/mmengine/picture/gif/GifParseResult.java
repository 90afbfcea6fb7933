/*
 * Stand-in for the multimedia engine's gif frame result (the engine's native library can't be
 * had): the code of one render (0 rendered, 100 loop count reached, or a NativeExceptionCode
 * index), the delay before the next frame in ms, and the index of the frame in its loop.
 */
package com.alipay.streammedia.mmengine.picture.gif;

public class GifParseResult {

    private final int code;
    private final int delay;
    private final int frameIndex;

    public GifParseResult(int code, int delay, int frameIndex) {
        this.code = code;
        this.delay = delay;
        this.frameIndex = frameIndex;
    }

    public int getCode() {
        return code;
    }

    public int getDelay() {
        return delay;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    @Override
    public String toString() {
        return "GifParseResult{code=" + code + ", delay=" + delay + ", frameIndex=" + frameIndex + '}';
    }
}
