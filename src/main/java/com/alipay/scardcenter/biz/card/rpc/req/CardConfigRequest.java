package com.alipay.scardcenter.biz.card.rpc.req;

/**
 * A card configuration query (also used to report an unsupported card).
 */
public class CardConfigRequest extends CardDeviceInfoRequest {
    public String cardType;
    public String configKey;
    public String configVersion;
    public String notSupportCardDesc;
}
