package com.alibaba.ais.vrplayer.ui;

/**
 * A sight-focus change on a node: type 1 gained, 2 kept, 3 lost (as AbstractNode sends them).
 */
public class FocusEvent {
    public static final int FOCUS_GAINED = 1;
    public static final int FOCUS_KEPT = 2;
    public static final int FOCUS_LOST = 3;

    public final int type;
    public final long time;

    public FocusEvent(int type, long time) {
        this.type = type;
        this.time = time;
    }
}
