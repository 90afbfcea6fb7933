package com.alipay.mobile.security.login.rpc.vo;

import java.io.Serializable;

/** The answer of the login's SMS check. */
public class SmsResHpbPB implements Serializable {
    public Integer resultCode;
    public String resultMsg;
    /** The token of the code sent, given back with "verify". */
    public String token;
    /** The number of digits of the code sent. */
    public Integer length;
}
