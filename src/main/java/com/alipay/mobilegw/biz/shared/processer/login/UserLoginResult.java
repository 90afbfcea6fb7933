package com.alipay.mobilegw.biz.shared.processer.login;

import java.io.Serializable;

/**
 * The gateway's answer to a UserLoginReq, which LoginService.processLoginResult turns into a
 * UserLoginResultBiz. No caller in the tree reads or sets one of its fields.
 */
public class UserLoginResult implements Serializable {
}
