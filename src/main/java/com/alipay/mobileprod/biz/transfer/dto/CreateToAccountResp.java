package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.core.model.BaseRespVO;

/** The transfer to an account that was made: its trade number and business type, to pay in the cashier. */
public class CreateToAccountResp extends BaseRespVO {
    public String tradeNo;
    public String bizType;
    public String bizSubType;
}
