package com.alipay.mobilewealth.biz.service.gw.result.mfund;

import com.alipay.mobilewealth.biz.service.gw.model.mfund.ContractItemPB;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.FundAutoTransferInSet;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.MapStringString;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

import java.util.List;

/**
 * The balance's automatic transfer into the fund: its setting, the agreements it is under, and
 * texts by key (extraInfo: balanceTransferTip, instServiceDest, instLogo).
 */
public class FundAutoTransferInSetQueryResultPB extends CommonResult {
    public FundAutoTransferInSet fundAutoTransferInSet;
    public List<ContractItemPB> contractItemList;
    public MapStringString extraInfo;
}
