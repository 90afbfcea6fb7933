package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/** Answer to the start of a QR code login: the result code, message, the code and its token. */
public class InitCodeLoginResPb implements Serializable {
    public String resultCode;
    public String memo;
    public String qrCode;
    public String token;
}
