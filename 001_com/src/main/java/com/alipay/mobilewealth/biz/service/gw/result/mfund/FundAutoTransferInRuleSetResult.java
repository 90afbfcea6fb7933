package com.alipay.mobilewealth.biz.service.gw.result.mfund;

import com.alipay.mobilewealth.biz.service.gw.model.mfund.BankCardFixedPurchaseListModel;
import com.alipay.mobilewealth.core.model.models.common.BizItem;

import java.io.Serializable;
import java.util.List;

/**
 * What the setting page of an automatic transfer in shows: the cards and the agreements.
 */
public class FundAutoTransferInRuleSetResult implements Serializable {
    public BankCardFixedPurchaseListModel bankCardListModel;
    public List<BizItem> protocolBizItems;
}
