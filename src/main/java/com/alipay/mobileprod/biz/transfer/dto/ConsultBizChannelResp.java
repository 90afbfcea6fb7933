package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.core.model.BaseRespVO;
import com.alipay.mobileprod.biz.transfer.model.FeeVO;

import java.util.Map;

/** The pay channel for a transfer: the card or balance to pay by, its limits and fee, and the product's info. */
public class ConsultBizChannelResp extends BaseRespVO {
    public String assignedChannel;
    public String availableLimit;
    public String bankName;
    public String cardLast4No;
    public String channelType;
    public String channelTypeName;
    public String instId;
    public String signId;
    public String holderName;
    public boolean needBindNewCard;
    public String bizProduct;
    public String tradeFrom;
    public String bizLimitDes;
    public String limitShowUrl;
    public FeeVO feeVO;
    public Map<String, String> extInfos;
}
