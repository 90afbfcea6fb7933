package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.biz.transfer.model.ReceiveTimeOpt;
import com.alipay.mobileprod.core.model.BaseRespVO;

import java.util.List;

/** A card's bank notes (service flag, notice, ad) and the arrival times it offers with the default one. */
public class QueryBankInfoResp extends BaseRespVO {
    public String serivceFlag;
    public String bankNotice;
    public String ad;
    public String receiveTimeDes;
    public String speedForceNotice;
    public ReceiveTimeOpt defaultReceiveTimeOpt;
    public List<ReceiveTimeOpt> receiveTimeOpts;
}
