/*
 * Declares one remote operation, query, which takes a ProfileFinanceRequestPB carrying a stock
 * code and returns a ProfileFinanceResultPB of finance components.
 */
package com.alipay.finscbff.information.profileFinance;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public abstract interface InformationProfileFinance
{
  @SignCheck
  @OperationType(value="com.alipay.finscbff.information.profileFinance.query")
  @CheckLogin
  public abstract ProfileFinanceResultPB query(ProfileFinanceRequestPB request);
}
