package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/**
 * Answer to the start of a face login: success, the result status ("1102" ...), the message,
 * and for the identity check that follows its verify id, token, next step and data.
 */
public class InitFaceLoginResPb implements Serializable {
    public boolean success;
    public String resultStatus;
    public String memo;
    public String verifyId;
    public String token;
    public String nextStep;
    public String data;
}
