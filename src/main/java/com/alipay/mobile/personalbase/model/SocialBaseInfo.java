package com.alipay.mobile.personalbase.model;

/***
 * 社交模块基础信息
 *
 */
public class SocialBaseInfo {

    /**
     * 显示名称，可能是用户昵称、标签名或群名
     */
    public String displayName;

    /**
     * 头像
     */
    public String icon;

}
