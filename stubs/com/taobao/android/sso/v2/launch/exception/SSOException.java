// Stand-in for the vendor's single-sign-on SDK (sso v2), which no registry serves: a failed sign-in
// with the SDK's code and message.
package com.taobao.android.sso.v2.launch.exception;

public class SSOException extends Exception {
    private final int code;
    private final String msg;

    public SSOException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
