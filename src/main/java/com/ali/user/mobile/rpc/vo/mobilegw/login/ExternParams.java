package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/** One extra key and value sent with a login request. */
public class ExternParams implements Serializable {
    public String key;
    public String value;
}
