package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Asks which pay channel a transfer (product and sub product, to whom, how much) goes by. */
public class ConsultBizChannelReq implements Serializable {
    public String productName;
    public String productSubName;
    public String receiverUserId;
    public String receiverUserName;
    public String amount;
}
