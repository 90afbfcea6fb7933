package com.alipay.mobilewealth.core.model.models.mfund;

import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;

/**
 * A card that an automatic transfer into the fund can be paid from, with its limits (per payment
 * and per day) and the text that shows them.
 */
public class BankCardForFixedPurchase extends BaseBankCard {
    public String amountPer;
    public String amountDaily;
    public String bankCardQuotaView;
}
