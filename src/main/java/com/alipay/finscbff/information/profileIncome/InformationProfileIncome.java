/*
 * Declares one remote call, named by its OperationType string, that takes a ProfileIncomeRequestPB
 * and returns a ProfileIncomeResultPB.
 */
package com.alipay.finscbff.information.profileIncome;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface InformationProfileIncome {
    @OperationType("com.alipay.finscbff.information.profileIncome.query")
    @SignCheck
    @CheckLogin
    ProfileIncomeResultPB query(ProfileIncomeRequestPB profileIncomeRequestPB);
}
