package com.alipay.mobilewealth.core.model.models.mfund;

import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;

/**
 * A card that an automatic transfer out of the fund can go to, with the amount it can take.
 */
public class BankCardForFixedRedeem extends BaseBankCard {
    public String avaliableAmount;
}
