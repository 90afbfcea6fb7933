package com.alipay.android.msp.pay;

/** What a trade's server answers tell of the payer: the name the page greets and the sign-in name. */
public class TradeLogicData {
    private volatile String userName;
    private volatile String loginName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
