package com.alipay.mobile.alipassapp.biz.model;

/**
 * A member card the user can still get: the merchant, the card template and type, its look and
 * the action that gets it ("apply" ...).
 */
public class MemberCardObtainableInfo {
    public String partnerId;
    public String tid;
    public String cardType;
    public String logo;
    public String logoText;
    public String secondLogoText;
    public String action;
}
