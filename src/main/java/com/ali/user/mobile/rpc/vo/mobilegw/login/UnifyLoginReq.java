package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;
import java.util.Map;

/**
 * A unified login request: the account, how it is checked (validate type) with its token or
 * password, the risk environment data and the caller's extra parameters.
 */
public class UnifyLoginReq implements Serializable {
    public String loginId;
    public String loginType;
    public String validateTpye;
    public String loginPwd;
    public String token;
    public String envJson;
    public Map<String, String> externParams;
}
