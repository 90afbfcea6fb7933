package com.alipay.mobilewealth.biz.service.gw.model.common;

import java.io.Serializable;
import java.util.Map;

/**
 * The pay channel recommended for a transfer in: the balance (channelType "BALANCE") or a bank card,
 * with the amount it can still pay (availableLimit, "-1.00" when unlimited) and the card's details.
 */
public class RecommendChannelInfo implements Serializable {
    public String channelType;
    public String assignedChannel;
    public String availableLimit;
    public boolean largeLimitEnable;
    public boolean largeLimitSignable;
    public String bankName;
    public String bankLogUrl;
    public String instId;
    public String cardNo;
    public String cardLast4No;
    public String signId;
    public Map<String, String> extInfos;
}
