package com.alipay.mobile.beehive.video.base;

/** The states of a beehive video player, and their names for the log. */
public class PlayerState {
    public static final int ERROR = -1;
    public static final int IDLE = 0;
    public static final int INITED = 1;
    public static final int PLAYING = 2;
    public static final int PAUSED = 3;
    public static final int STOPPED = 4;

    public static String nameOf(int state) {
        switch (state) {
            case ERROR:
                return "ERROR";
            case IDLE:
                return "IDLE";
            case INITED:
                return "INITED";
            case PLAYING:
                return "PLAYING";
            case PAUSED:
                return "PAUSED";
            case STOPPED:
                return "STOPPED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }

    public static String getStateName(int state) {
        return nameOf(state);
    }
}
