package com.alipay.mobilewealth.biz.service.gw.model.mfund;

import com.alipay.mobilewealth.core.model.models.mfund.BankCardForFixedPurchase;

import java.io.Serializable;
import java.util.List;

/**
 * The cards an automatic transfer can use, and the text telling which banks are supported.
 */
public class BankCardFixedPurchaseListModel implements Serializable {
    public List<BankCardForFixedPurchase> cardForFixed;
    public String supportBankView;
}
