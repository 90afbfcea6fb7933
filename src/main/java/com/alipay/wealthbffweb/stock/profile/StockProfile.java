package com.alipay.wealthbffweb.stock.profile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Wealth gateway of the user's stock trade profile: whether the user has a broker account bound
 * and the brokers that take new accounts.
 */
public interface StockProfile {

    @CheckLogin
    @OperationType("com.alipay.wealthbffweb.stock.profile.apply")
    StockProfileApplyResult apply();
}
