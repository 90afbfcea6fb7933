package com.alipay.mobilewealth.biz.service.gw.result.mfund;

import com.alipay.mobilewealth.biz.service.gw.model.mfund.AutoTransferResultInfo;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

import java.util.List;

/**
 * How an automatic transfer rule ran: its memo (the page's title), its next run, the status of
 * its last run (I, A, T or F) and the steps of that run.
 */
public class FundAutoTransferInQueryRuleResult extends CommonResult {
    public String memo;
    public String nextExecuteDayView;
    public String lastStatus;
    public List<AutoTransferResultInfo> autoTransferResultInfos;
}
