package com.lorrezo.android.asyncdisplay.graphics;

/**
 * Four edge insets of a rectangle (left, top, right, bottom), the engine's copy of the platform's
 * hidden Insets that DrawableCompat reads a drawable's optical insets into. NONE is all zero.
 */
public final class Insets {
    public static final Insets NONE = new Insets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The insets of the four values; NONE when all are zero. */
    public static Insets of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return NONE;
        }
        return new Insets(left, top, right, bottom);
    }
}
