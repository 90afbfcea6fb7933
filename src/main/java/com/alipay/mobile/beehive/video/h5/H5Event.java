package com.alipay.mobile.beehive.video.h5;

/**
 * An event of an embedded player for its page: a state change (type 0, code 1 playing, 3 loading,
 * 2 paused, 0 stopped), a full-screen change (type 2, data the Boolean full-screen flag, with the
 * direction), or an error (type -1, code the player's error code).
 */
public class H5Event {
    public static final int TYPE_STATE = 0;
    public static final int TYPE_SCREEN_CHANGED = 2;
    public static final int TYPE_ERROR = -1;

    public static final int CODE_STOP = 0;
    public static final int CODE_PLAYING = 1;
    public static final int CODE_PAUSE = 2;
    public static final int CODE_LOADING = 3;

    public int type;
    public int code;
    public Object data;
    public int direction;

    public H5Event(int type, int code) {
        this.type = type;
        this.code = code;
    }

    @Override
    public String toString() {
        return "H5Event{type=" + type + ", code=" + code + ", data=" + data + ", direction=" + direction + "}";
    }
}
