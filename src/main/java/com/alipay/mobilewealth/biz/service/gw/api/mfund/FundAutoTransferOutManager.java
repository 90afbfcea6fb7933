package com.alipay.mobilewealth.biz.service.gw.api.mfund;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutCalcDateReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutOperateRuleReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutUpdateReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutDeleteReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutListReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutApplyResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutQueryRuleResult;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The automatic transfers out of the money fund (to a bank card on a day of each month).
 */
public interface FundAutoTransferOutManager {
    /** What the setting page of a new rule, or of the rule ruleId, shows. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferOut.applyUpdate")
    FundAutoTransferOutApplyResult autoTransferOutApplyUpdate(FundAutoTransferOutOperateRuleReq req);

    /** When a transfer out on the day reaches the card; the answer's resultView tells it. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferOut.calcDate")
    CommonResult autoTransferOutCalcDate(FundAutoTransferOutCalcDateReq req);

    /** Saves a rule, new or changed, with the payment check's token. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferOut.update")
    CommonResult autoTransferOutUpdate(FundAutoTransferOutUpdateReq req);

    /** The user's rules, the token request of the payment check, and whether one more can be added. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferOut.list")
    FundAutoTransferOutApplyResult autoTransferOutList(FundAutoTransferOutListReq req);

    /** How the rule ruleId ran last. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferOut.query")
    FundAutoTransferOutQueryRuleResult autoTransferOutQuery(FundAutoTransferOutOperateRuleReq req);

    /** Removes a rule, with the payment check's token. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransferOut.delete")
    CommonResult autoTransferOutDelete(FundAutoTransferOutDeleteReq req);
}
