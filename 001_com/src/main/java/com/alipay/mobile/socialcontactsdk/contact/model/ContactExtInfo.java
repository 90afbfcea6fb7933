package com.alipay.mobile.socialcontactsdk.contact.model;

import org.json.JSONTokener;

public class ContactExtInfo {
    public JSONTokener extContactInfoJsonStr;
    public String extSettingInfoJsonStr;
    public String userId;
}
