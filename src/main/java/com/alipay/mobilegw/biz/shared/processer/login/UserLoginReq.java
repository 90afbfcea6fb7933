package com.alipay.mobilegw.biz.shared.processer.login;

import java.io.Serializable;

/**
 * The gateway's login request that LoginService hands on to processLoginResult and
 * sendLoginBroadcast. No caller in the tree reads or sets one of its fields.
 */
public class UserLoginReq implements Serializable {
}
