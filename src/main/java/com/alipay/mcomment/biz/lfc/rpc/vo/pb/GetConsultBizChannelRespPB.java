package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class GetConsultBizChannelRespPB {
    /** "100" on success. */
    public String resultStatus;
    public String assignedChannel;
    public String availableLimit;
    public String bankName;
    public String cardLast4No;
    public String channelType;
    public String channelName;
    public String instId;
    public String signId;
    public String holderName;
    public boolean needBindNewCard;
    public String bizProduct;
    public String tradeFrom;
    /** JSON object text. */
    public String extInfos;
}
