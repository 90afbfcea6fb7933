package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * The outcome of an image task: a code and a message.
 */
public class APImageRetMsg {

    public enum RETCODE {
        SUC, UNKNOWN_ERROR, PARAM_ERROR, FILE_NOT_EXIST, DOWNLOAD_FAILED, UPLOAD_FAILED, DECODE_FAILED,
        TIME_OUT, CANCEL, REUSE, CURRENT_LIMIT, SPACE_NOT_ENOUGH, INVALID_NETWORK;

        /** The code's number, as reports give it: its place in this list. */
        public int value() {
            return ordinal();
        }
    }

    private RETCODE code = RETCODE.SUC;
    private String msg;

    public APImageRetMsg() {
    }

    public APImageRetMsg(RETCODE code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public RETCODE getCode() {
        return code;
    }

    public void setCode(RETCODE code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "APImageRetMsg{code=" + code + ", msg=" + msg + "}";
    }
}
