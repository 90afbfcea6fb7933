/*
 * Holds a phone number, a flag for reporting it, a scheme and extra user data.
 */
package com.alipay.mobile.android.security.smarttest.model;

public class CdpExtraInfoModel {
    //标准信息
    public String securityPhone ;
    public boolean isReportSecurityPhone = false;
    //静默登陆 schem
    public String scheme;
    //扩展字段
    public String userExtra;
}
