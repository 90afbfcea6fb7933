package com.ant.phone.xmedia.params;

/**
 * The outcome of a media engine call: 0 for no error, else a code and a message.
 */
public class ErrorInfo {
    public int mCode;
    public String mMsg;

    public ErrorInfo(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    @Override
    public String toString() {
        return "ErrorInfo{code=" + mCode + ", msg=" + mMsg + "}";
    }
}
