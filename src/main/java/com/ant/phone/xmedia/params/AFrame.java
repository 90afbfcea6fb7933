package com.ant.phone.xmedia.params;

/**
 * A camera frame handed to the media engine: its size and pixels; the subclasses say the pixel
 * format (NV21 bytes or ARGB ints).
 */
public abstract class AFrame {
    public int width;
    public int height;

    /** Whether the frame has pixels for its size. */
    public abstract boolean isValid();
}
