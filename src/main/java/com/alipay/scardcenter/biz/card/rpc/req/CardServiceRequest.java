package com.alipay.scardcenter.biz.card.rpc.req;

import java.util.Map;

/**
 * A card service call (issue, load, confirm, script query), named by its serviceType.
 */
public class CardServiceRequest extends CardDeviceInfoRequest {
    public String serviceType;
    public String cardType;
    public String amount;
    public String channelCode;
    public String serialNo;
    public Map<String, String> cardApdu;
    public String clientMessage;
    public Map<String, String> extParams;
    public long modifiedSince;
}
