package com.alipay.mobilewealth.biz.service.gw.api.mfund;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInOperateRuleReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInUpdateReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInDeleteReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInListReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInQueryRuleResult;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The automatic transfers into the money fund (from a bank card on a day of each month).
 */
public interface FundAutoTransferInManager {
    /** What the setting page of a new rule, or of the rule ruleId, shows. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferIn.applyUpdate")
    FundAutoTransferInApplyResult autoTransferInApplyUpdate(FundAutoTransferInOperateRuleReq req);

    /** Saves a rule, new or changed, with the payment check's token. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferIn.update")
    CommonResult autoTransferInUpdate(FundAutoTransferInUpdateReq req);

    /** The user's rules, the token request of the payment check, and whether one more can be added. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferIn.list")
    FundAutoTransferInApplyResult autoTransferInList(FundAutoTransferInListReq req);

    /** How the rule ruleId ran last. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferIn.query")
    FundAutoTransferInQueryRuleResult autoTransferInQuery(FundAutoTransferInOperateRuleReq req);

    /** Removes a rule, with the payment check's token. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferIn.delete")
    CommonResult autoTransferInDelete(FundAutoTransferInDeleteReq req);
}
