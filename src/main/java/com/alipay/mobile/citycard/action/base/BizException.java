/*
 * Unchecked exception that carries a business result code and a message for the user interface;
 * BizAction.runAction copies both into the action result when execute throws one.
 */
package com.alipay.mobile.citycard.action.base;

import com.alipay.android.hackbyte.ClassVerifier;

public class BizException extends RuntimeException {

    private static final long serialVersionUID = 5237601002860317955L;

    private String resultCode;

    /**
     * displayMessage: 前端用户界面所显示的信息
     */
    private String displayMessage;

    /**
     * Calls no super constructor with a message, so getMessage is null here; the cause-taking form
     * below gets its message from the cause.
     */
    public BizException(String resultCode, String displayMessage) {
        this.resultCode = resultCode;
        this.displayMessage = displayMessage;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public BizException(Throwable throwable, String resultCode, String displayMessage) {
        super(throwable);
        this.resultCode = resultCode;
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

}
