package com.alipay.android.msp.core.frame;

import java.util.ArrayList;
import java.util.List;

/** The windows a cashier business has shown, the last on top. */
public class MspFrameStack {
    private final List<MspWindowFrame> frames = new ArrayList<MspWindowFrame>();

    public synchronized void pushFrame(MspWindowFrame frame) {
        frames.remove(frame);
        frames.add(frame);
    }

    /** The window on top, null when there is none. */
    public synchronized MspWindowFrame peekFrame() {
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }

    public synchronized void clearAllFrames() {
        frames.clear();
    }
}
