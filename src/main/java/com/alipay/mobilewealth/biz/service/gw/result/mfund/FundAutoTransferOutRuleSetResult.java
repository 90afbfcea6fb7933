package com.alipay.mobilewealth.biz.service.gw.result.mfund;

import com.alipay.mobilewealth.biz.service.gw.model.mfund.BankCardFixedRedeemListModel;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.TransferRuleForUpdate;
import com.alipay.mobilewealth.core.model.models.common.BizItem;

import java.io.Serializable;
import java.util.List;

/**
 * What the setting page of an automatic transfer out shows: the cards, the agreements and, for a
 * rule being changed, the rule as it stands.
 */
public class FundAutoTransferOutRuleSetResult implements Serializable {
    public BankCardFixedRedeemListModel bankCardListModel;
    public List<BizItem> protocolBizItems;
    public TransferRuleForUpdate transferRuleForUpdate;
}
