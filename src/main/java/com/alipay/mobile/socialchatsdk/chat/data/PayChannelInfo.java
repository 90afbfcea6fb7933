package com.alipay.mobile.socialchatsdk.chat.data;

public class PayChannelInfo {
    public String assignedChannel;
    public String availableLimit;
    public String bankName;
    public String cardLast4No;
    public String channelType;
    public String channelTypeName;
    public Object extInfos;
    public String instId;
    public boolean needBindNewCard;
    public String signId;
    public String userName;
}
