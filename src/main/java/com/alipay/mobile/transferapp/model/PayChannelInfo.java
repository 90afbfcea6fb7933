package com.alipay.mobile.transferapp.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The channel that pays a transfer to a card (the balance or a bank card of the payer), as the
 * channel consult or the cashier's channel picker gives it, with its available limit.
 */
public class PayChannelInfo implements Serializable {
    public String channelType;
    public String channelName;
    public String assignedChannel;
    /** The most that may be paid through this channel; none or negative for no limit. */
    public String availableLimit;
    public String bankName;
    public String cardLast4No;
    public String instId;
    public String signId;
    public String holderName;
    public boolean needBindNewCard;
    public Map<String, String> extInfos;
}
