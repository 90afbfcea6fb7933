package com.alipay.mobile.socialcontactsdk.contact.model;

public class ContactExtInfo {
    public String extContactInfoJsonStr;
    public String extSettingInfoJsonStr;
    public String userId;
}
