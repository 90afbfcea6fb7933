package com.alipay.mobilewealth.biz.service.gw.pb.bank;

import java.io.Serializable;

/** The check before adding a card: the page to return to and the app that opened the flow. */
public class PreValidateReqPB implements Serializable {
    public String returnUrl;
    public String openAppId;
}
