package com.alipay.mobileic.core.model.rpc;

import java.io.Serializable;

/**
 * The identity core's answer to a module's call: whether the call went through (success), whether
 * the verification passed (verifySuccess), its code and message, and the next data (JSON text).
 */
public class MICRpcResponse implements Serializable {
    public boolean success;
    public boolean verifySuccess;
    public String verifyCode;
    public String verifyMessage;
    public String data;
    /** The module the core names next (its data in data). */
    public String nextStep;
    /** The code the verification ends with. */
    public String finishCode;
}
