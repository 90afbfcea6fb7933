/*
 * Checked exception whose integer code tells callers which failure a favorite model hit. The codes
 * are 0 RPC, 1 local, 2 unknown and 4 same.
 */
package com.alipay.android.phone.personalapp.favorite.model;

public class MyInvokeException extends Exception {

    /**
     * The no-argument form defaults to ErrorCodeUnknow. The int form stores any value unchecked,
     * and neither constructor sets detail.
     */
    public MyInvokeException() {
        super();
        this.code = MyInvokeException.ErrorCodeUnknow;
    }

    /**
     * 错误码，标识错误
     */
    public int code;

    public String detail;

    public MyInvokeException(int code) {
        super();
        this.code = code;
    }

    /**
     * 本地错误
     */
    public static final int ErrorCodeLocal   = 1;

    /**
     * 远程rpc错误
     */
    public static final int ErrorCodeRpc     = 0;

    /**
     * 数据库相同错误
     */
    public static final int ErrorCodeSame    = 4;

    /**
     * 未知错误
     */
    public static final int ErrorCodeUnknow  = 2;

}
