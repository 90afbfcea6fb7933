package com.alipay.giftprod.biz.shared.gw.model;

import java.io.Serializable;

/** The name and certificate number given for the real-name check, with the page's token. */
public class CustomerReq implements Serializable {

    public String realName;

    public String certNo;

    public String token;
}
