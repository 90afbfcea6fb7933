package com.alipay.android.phone.track;

/** A tracking beside the scene's own: 0 faces in the camera frame. */
public class TrackExtra {
    public static final int EXTRA_FACE = 0;

    public int mode;

    protected TrackExtra(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TrackExtra && ((TrackExtra) o).mode == mode;
    }

    @Override
    public int hashCode() {
        return mode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{mode=" + mode + "}";
    }
}
