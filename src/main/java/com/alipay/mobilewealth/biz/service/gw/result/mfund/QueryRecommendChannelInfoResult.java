package com.alipay.mobilewealth.biz.service.gw.result.mfund;

import com.alipay.mobilewealth.biz.service.gw.model.common.RecommendChannelInfo;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.Coupon;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;
import com.alipay.mobilewealth.core.model.models.mfund.FundNonBankInfo;

import java.util.List;
import java.util.Map;

/**
 * The answer to the transfer-in page's query: the recommended channel, the balance's details, the
 * coupons, the cashier's arguments and the tips to show.
 */
public class QueryRecommendChannelInfoResult extends CommonResult {
    public String bizIdentity;
    public RecommendChannelInfo channelInfo;
    public boolean needBindNewCard;
    public FundNonBankInfo fundNonBankInfo;
    public Map<String, String> cashierArgu;
    public Map<String, String> extraInfo;
    public String profitDateDesc;
    public boolean showLimitExplain;
    public String couponDefaultTitle;
    public List<Coupon> couponList;
}
