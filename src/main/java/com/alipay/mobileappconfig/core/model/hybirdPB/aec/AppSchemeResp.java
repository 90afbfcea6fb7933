/*
 * Scheme check response: redirectUri starts null and resultCode starts at 100.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB.aec;

public class AppSchemeResp {
    public String redirectUri;//重定向URL
    public int    resultCode  = 100;
}
