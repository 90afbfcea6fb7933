package com.alipay.mobilewealth.biz.service.gw.model.mfund;

import com.alipay.mobilewealth.core.model.models.mfund.BankCardForFixedRedeem;

import java.io.Serializable;
import java.util.List;

/**
 * The cards an automatic transfer out can go to, and the text telling which banks are supported.
 */
public class BankCardFixedRedeemListModel implements Serializable {
    public List<BankCardForFixedRedeem> cardForFixed;
    public String supportBankView;
}
