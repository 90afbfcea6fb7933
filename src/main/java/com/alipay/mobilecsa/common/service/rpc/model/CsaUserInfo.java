package com.alipay.mobilecsa.common.service.rpc.model;

public class CsaUserInfo {
    public String nick;
    public String uid;
}
