package com.alipay.android.phone.personalapp.payanotherapp.model;

import java.io.Serializable;

/**
 * The request being built across the pay-for-me pages: the bill (trade number and business type,
 * from the app's start params) and the payer picked for it. It travels between the pages in a
 * bundle.
 */
public class PeerPayerReq implements Serializable {
    public String tradeNo;
    public String bizType;
    public String userId;
    public String name;
    public String account;
    public String headImageUrl;
}
