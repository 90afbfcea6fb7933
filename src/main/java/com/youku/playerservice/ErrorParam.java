package com.youku.playerservice;

/**
 * What a player error hands its interceptors: the error's what and extra codes, and for a network
 * error its message code and info.
 */
public class ErrorParam {
    public final int what;
    public final int extra;
    public final int code;
    public final Object info;

    public ErrorParam(int what, int extra, int code, Object info) {
        this.what = what;
        this.extra = extra;
        this.code = code;
        this.info = info;
    }
}
