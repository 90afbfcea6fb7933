package com.alipay.mobile.framework.service.ext.security.bean;

/**
 * The outcome of a login as LoginService gives it to its callers (worked out of the gateway's
 * UserLoginResult). No caller in the tree reads one of its fields.
 */
public class UserLoginResultBiz {
}
