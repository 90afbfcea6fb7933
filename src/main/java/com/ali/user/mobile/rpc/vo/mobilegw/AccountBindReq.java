/*
 * Holds the fields of an account binding request as public serializable strings plus a userConfirm
 * flag, with no accessors or checks.
 */
package com.ali.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

public class AccountBindReq implements Serializable {
    public String appId;
    public String appKey;
    public String bizScene;
    public String destAccount;
    public String imei;
    public String imsi;
    public String pwd;
    public String sessionId;
    public String signData;
    public String token;
    public boolean userConfirm;
}
