package com.alipay.mobilewealth.biz.service.gw.request.account;

import java.io.Serializable;

/** Asks to raise the account's balance quota from its current level (lastLevel) to targetLevel. */
public class AccountQuotaUpgradeReq implements Serializable {
    public String lastLevel;
    public String targetLevel;
}
