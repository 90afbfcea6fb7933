package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/** Answer to setting a login password: the result code and the message to show. */
public class SupplyLoginPwdResPb implements Serializable {
    public String resultCode;
    public String memo;
}
