package com.alibaba.ais.vrplayer.interf.event;

/**
 * A sight-focus change on a focus area: type 1 gained, 2 kept, 3 lost.
 */
public class FocusEvent {
    public final int type;
    public final long time;

    public FocusEvent(int type, long time) {
        this.type = type;
        this.time = time;
    }
}
