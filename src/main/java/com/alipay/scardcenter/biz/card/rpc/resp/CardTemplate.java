package com.alipay.scardcenter.biz.card.rpc.resp;

import java.io.Serializable;

/**
 * How a card type looks and where it is used.
 */
public class CardTemplate implements Serializable {
    public String cardType;
    public String instanceId;
    public String cardName;
    public String cityName;
    public String cityCode;
    public String backcolor;
    public String logoUrl;
    public String useScope;
}
