package com.alipay.mobile.base.alivereport;

/**
 * 记录当前钱包的登录态
 *
 */
public class UserLoginFlags {

    /**
     * 用户信息文件是否存在
     */
    public static boolean sIsUserInfoExist = true;

    /**
     * 是否为用户名登录
     */
    public static boolean sIsAccountLogin = false;
}
