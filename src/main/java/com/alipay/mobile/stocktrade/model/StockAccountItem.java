package com.alipay.mobile.stocktrade.model;

import java.io.Serializable;

/**
 * One securities account of the account list (bound or under audit). An account is enabled unless
 * the server says otherwise.
 */
public class StockAccountItem implements Serializable {
    private String name;
    private String fullName;
    private String describe;
    private String instId;
    private String logo;
    private String logonAccount;
    private String origin;
    private boolean enable = true;
    private String enableDesc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getInstId() {
        return instId;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogonAccount() {
        return logonAccount;
    }

    public void setLogonAccount(String logonAccount) {
        this.logonAccount = logonAccount;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getEnableDesc() {
        return enableDesc;
    }

    public void setEnableDesc(String enableDesc) {
        this.enableDesc = enableDesc;
    }
}
