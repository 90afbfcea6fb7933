package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/** A request to set the login password of the account of a ticket and token. */
public class SupplyLoginPwdReqPb implements Serializable {
    public String ticket;
    public String password;
    public String token;
}
