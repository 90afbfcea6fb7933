package com.alipay.mobilewealth.biz.service.gw.request.bank;

import java.io.Serializable;

/** Signs the checked card: its cache key, the SMS code, the app that opened the flow and the page to return to. */
public class SignReq implements Serializable {
    public String expressCacheKey;
    public String checkCode;
    public String openAppId;
    public String returnUrl;
}
