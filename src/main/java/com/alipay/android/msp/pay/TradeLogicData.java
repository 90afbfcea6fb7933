package com.alipay.android.msp.pay;

/** What a trade's server answers tell of the payer: the name the page greets and the sign-in name. */
public class TradeLogicData {

    public String getUserName() {
        return null;
    }

    public String getLoginName() {
        return null;
    }
}
