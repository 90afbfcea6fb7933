package com.alipay.mobilewealth.biz.service.gw.api.account;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.account.AccountQuotaUpgradeReq;
import com.alipay.mobilewealth.biz.service.gw.result.account.AccountQuotaUpgradeResult;

/**
 * The wealth gateway's account calls. The operation's name is taken from the method (the callers
 * do not show it).
 */
public interface AccountOperationManager {
    /** Raises the balance account's quota to the level asked for. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.account.increaseQuota")
    AccountQuotaUpgradeResult increaseQuota(AccountQuotaUpgradeReq req);
}
