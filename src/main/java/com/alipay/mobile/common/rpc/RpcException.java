package com.alipay.mobile.common.rpc;

/**
 * A remote call that failed: a code (below 1000 the client's side, no network, timeout ...; 1000
 * and above the server's answer), a message, the operation type of the call, and how the client
 * should tell the user (alert: 0 nothing, 1 a toast, 2 a dialog; control: the server's own
 * handling as JSON).
 */
public class RpcException extends RuntimeException {

    /** Unknown client error. */
    public static final int CODE_UNKNOWN_FATAL = 9;

    /** The call failed on the client's side (error source). */
    public static final int ERROR_SOURCE_CLIENT = 1;
    /** The call failed on the server's side (error source). */
    public static final int ERROR_SOURCE_SERVER = 2;

    private int mCode;
    private String mMsg;
    private String mOperationType;
    private int mAlert = 2;
    private String mControl;
    private boolean mControlOwn = true;
    private int mErrorSource;
    private boolean mIsBgRpc;

    public RpcException(Integer code, String msg) {
        super(format(code, msg));
        this.mCode = code == null ? CODE_UNKNOWN_FATAL : code;
        this.mMsg = msg;
        this.mErrorSource = this.mCode < 1000 ? ERROR_SOURCE_CLIENT : ERROR_SOURCE_SERVER;
    }

    public RpcException(Integer code, Throwable cause) {
        this(code, cause == null ? null : cause.toString(), cause);
    }

    public RpcException(Integer code, String msg, Throwable cause) {
        this(code, msg);
        if (cause != null) {
            initCause(cause);
        }
    }

    public RpcException(String msg) {
        this(CODE_UNKNOWN_FATAL, msg);
    }

    private static String format(Integer code, String msg) {
        return "RPCException: [" + code + "]" + (msg == null ? "" : " " + msg);
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getOperationType() {
        return mOperationType;
    }

    public void setOperationType(String operationType) {
        this.mOperationType = operationType;
    }

    public int getAlert() {
        return mAlert;
    }

    public void setAlert(int alert) {
        this.mAlert = alert;
    }

    public String getControl() {
        return mControl;
    }

    public void setControl(String control) {
        this.mControl = control;
    }

    public boolean isControlOwn() {
        return mControlOwn;
    }

    public void setControlOwn(boolean controlOwn) {
        this.mControlOwn = controlOwn;
    }

    public int getErrorSource() {
        return mErrorSource;
    }

    public void setErrorSource(int errorSource) {
        this.mErrorSource = errorSource;
    }

    public boolean isBgRpc() {
        return mIsBgRpc;
    }

    public void setBgRpc(boolean bgRpc) {
        this.mIsBgRpc = bgRpc;
    }

    /** True for a failure on the client's side (no network, timeout ...), code below 1000. */
    public boolean isClientError() {
        return mCode < 1000;
    }

    /** True for a failure that the server answered, code 1000 and above. */
    public boolean isServerError() {
        return mCode >= 1000;
    }

    /** The exception that caused this one, or this one. */
    public Throwable getTargetException() {
        return getCause() != null ? getCause() : this;
    }
}
