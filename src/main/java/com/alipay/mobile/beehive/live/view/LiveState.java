package com.alipay.mobile.beehive.live.view;

/**
 * The states of a live push view (BeeLivePushView, moved between by LiveStateUtils's table) and
 * their names for the logs: 1000 idle, 1001 preparing (the push view set up), 1002 prepared (the
 * preview runs), 1003 pushing, 1004 paused, 1005 finished, 1006 stopped, -1 error.
 */
public final class LiveState {
    public static final int IDLE = 1000;
    public static final int PREPARING = 1001;
    public static final int PREPARED = 1002;
    public static final int PUSHING = 1003;
    public static final int PAUSED = 1004;
    public static final int FINISHED = 1005;
    public static final int STOPPED = 1006;
    public static final int ERROR = -1;

    private LiveState() {
    }

    public static String stateName(int state) {
        switch (state) {
            case IDLE:
                return "IDLE";
            case PREPARING:
                return "PREPARING";
            case PREPARED:
                return "PREPARED";
            case PUSHING:
                return "PUSHING";
            case PAUSED:
                return "PAUSED";
            case FINISHED:
                return "FINISHED";
            case STOPPED:
                return "STOPPED";
            case ERROR:
                return "ERROR";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }
}
