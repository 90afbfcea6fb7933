package com.alipay.mobileprod.biz.transfer.vo;

import java.io.Serializable;

/** A bank that cards can be sent money to: its name, short name (code) and whether it is a frequently chosen one. */
public class BankVO implements Serializable {
    private String bankName;
    private String bankShortName;
    private boolean hotBank;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public boolean isHotBank() {
        return hotBank;
    }

    public void setHotBank(boolean hotBank) {
        this.hotBank = hotBank;
    }
}
