package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/**
 * Answer to a request for an SMS login code: the result code ("1000" sent), the message to show,
 * the security id of an identity check the server asks for ("6401"), and the token the code
 * login goes on with.
 */
public class LoginSendMSGResPb implements Serializable {
    public String resultCode;
    public String memo;
    public String securityId;
    public String token;
}
