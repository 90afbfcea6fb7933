/*
 * Declares the remote fatigue-update call for booth content, taking a FatigueRequestPB and
 * returning a FatigueResultPB, marked with @SignCheck and @CheckLogin under its operation type.
 */
package com.alipay.finbankbff.bankService.boothManager;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface BankServiceBoothManager {
    /**
     * 更新展位内容的疲劳度
     * @param fatiRequestPB 疲劳度请求
     * @return 疲劳度结果
     */
    @OperationType("com.alipay.finbankbff.companion.boothManager.updateFatigue")
    @SignCheck
    @CheckLogin
    public FatigueResultPB updateFatigue(FatigueRequestPB fatiRequestPB);
}
