package com.alibaba.ais.vrplayer.ui.common;

import com.alibaba.ais.vrplayer.ui.math.advance.Ray;

/**
 * State shared by the whole scene during a frame.
 */
public class Global {
    /** The sight ray of the current frame, in world space; nodes test it for focus. */
    public static final Ray pickRay = new Ray();
}
